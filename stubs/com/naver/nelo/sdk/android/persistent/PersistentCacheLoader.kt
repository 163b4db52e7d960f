// Stand-in for the log-collector SDK's loader of its persisted values (read off the calling thread).
package com.naver.nelo.sdk.android.persistent

import android.content.Context
import java.util.concurrent.Callable

class PersistentCacheLoader(private val context: Context) : Callable<PersistentCacheSize> {
    override fun call(): PersistentCacheSize =
        PersistentCacheSize(context.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE))
}
