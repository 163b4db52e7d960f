// Stand-in for the log-collector SDK's holder of its persisted values: cache waits for the loader.
package com.naver.nelo.sdk.android.persistent

import android.content.Context
import java.util.concurrent.FutureTask

object PersistentCacheHolder {
    var context: Context? = null
    var task: FutureTask<PersistentCacheSize>? = null

    val cache: PersistentCacheSize?
        get() = task?.get()
}
