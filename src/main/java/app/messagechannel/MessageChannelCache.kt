/*
 * Persists two Long-keyed maps as JSON strings in SharedPreferences and keeps an in-memory copy of
 * each after the first read or write. Each save merges the new entries into the current map,
 * updates the cache, then writes the whole merged map back. The preferences file is chosen by the
 * app version reported by the provider, and each version's handle is memoized in a HashMap. The
 * cached maps are not keyed by version.
 */
package app.messagechannel

import deviceinfo.AppInfoProvider
import java.util.Locale

class MessageChannelCache(
    private val context: android.content.Context,
    private val accountManager: AppInfoProvider
) {
    /**
     * Null means not yet loaded; the first getter call fills it.
     */
    private var cacheCreatedTimeMap: Map<Long, Long>? = null
    private var cacheRestrictedMap: Map<Long, Int>? = null
    /**
     * Keyed by app version string, so each version gets its own preferences file.
     */
    private val preferencesMap = HashMap<String, android.content.SharedPreferences?>()

    fun saveCreatedTimeMap(map: Map<Long, Long>) {
        val gson = com.google.gson.Gson()
        // If no preferences are available, neither the cache nor storage changes.
        val preferences = getPreferences() ?: return
        // Incoming entries win on key clashes: existing {1=10} plus {1=20, 2=5} gives {1=20, 2=5}.
        val newMap = getCreatedTimeMap() + map
        val jsonString = gson.toJson(newMap)
        cacheCreatedTimeMap = newMap
        val editor = preferences.edit()
        editor.putString(KEY_CREATED_TIME_MAP, jsonString)
        // apply() writes asynchronously, but the cache already holds the new map, so later reads
        // see it at once.
        editor.apply()
    }

    fun saveRestrictedMap(map: Map<Long, Int>) {
        val gson = com.google.gson.Gson()
        val preferences = getPreferences() ?: return
        val newMap = getRestrictedMap() + map
        val jsonString = gson.toJson(newMap)
        cacheRestrictedMap = newMap
        val editor = preferences.edit()
        editor.putString(KEY_RESTRICTED_MAP, jsonString)
        editor.apply()
    }

    fun getCreatedTimeMap(): Map<Long, Long> {
        if (cacheCreatedTimeMap == null) {
            val gson = com.google.gson.Gson()
            // A missing key yields an empty string, for which Gson's fromJson returns null, so the
            // cache becomes an empty map.
            val jsonString = getPreferences()?.getString(KEY_CREATED_TIME_MAP, "") ?: ""
            val type = object : com.google.gson.reflect.TypeToken<Map<Long, Long>?>() {}.type

            // The result is cached even when empty, so storage is read at most once unless a save
            // replaces it.
            cacheCreatedTimeMap = gson.fromJson(java.io.StringReader(jsonString), com.google.gson.reflect.TypeToken.get(type)) as Map<Long, Long>? ?: emptyMap()
        }
        return cacheCreatedTimeMap ?: emptyMap()
    }

    fun getRestrictedMap(): Map<Long, Int> {
        if (cacheRestrictedMap == null) {
            val gson = com.google.gson.Gson()
            val jsonString = getPreferences()?.getString(KEY_RESTRICTED_MAP, "") ?: ""
            val type = object : com.google.gson.reflect.TypeToken<Map<Long, Int>?>() {}.type

            cacheRestrictedMap = gson.fromJson(java.io.StringReader(jsonString), com.google.gson.reflect.TypeToken.get(type)) as Map<Long, Int>? ?: emptyMap()
        }
        return cacheRestrictedMap ?: emptyMap()
    }

    /**
     * A version "X" maps to the file "X_message_channel_preference", opened in private mode.
     */
    fun getPreferences(): android.content.SharedPreferences? {
        val version = accountManager.getAppVersion()
        var preferences = preferencesMap[version]
        if (preferences == null) {
            preferences = context.getSharedPreferences(
                String.format(Locale.US, PREFERENCE_NAME_FORMAT, version),
                android.content.Context.MODE_PRIVATE
            )
            preferencesMap[version] = preferences
        }
        return preferences
    }

    companion object {
        private const val PREFERENCE_NAME_FORMAT: String = "%1\$s_message_channel_preference"
        private const val KEY_CREATED_TIME_MAP: String = "KEY_CREATED_TIME_MAP"
        private const val KEY_RESTRICTED_MAP: String = "KEY_RESTRICTED_MAP"
        private const val KEY_UPDATE_TIME: String = "UPDATE_TIME"
    }
}
