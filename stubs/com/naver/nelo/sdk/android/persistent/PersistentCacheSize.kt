// Stand-in for the log-collector SDK's persisted buffer size (bytes), kept in shared preferences.
package com.naver.nelo.sdk.android.persistent

import android.content.SharedPreferences

class PersistentCacheSize(private val prefs: SharedPreferences) {
    fun getCacheSize(): Long = prefs.getLong("events_cache_size", 16L * 1024 * 1024)

    fun setCacheSize(size: Long?) {
        if (size != null) prefs.edit().putLong("events_cache_size", size).apply()
    }
}
