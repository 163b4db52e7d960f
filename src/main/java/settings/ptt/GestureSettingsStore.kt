/*
 * Stores the PTT talk gesture type as an integer code in private SharedPreferences named after
 * this class, with an in-memory map in front. A change listener registered at construction copies
 * each changed value into the map. setGestureType writes the code to both the map and the
 * preferences. getGestureType reads the map first, then the stored int, then falls back to
 * HOLD_TO_TALK.
 */
package settings.ptt

import android.content.Context
import android.content.SharedPreferences
import com.rennedex.works.feature.ptt.ui.setting.PttTalkGestureType

class GestureSettingsStore(private val context: Context) {
    val prefs: SharedPreferences =
            context.getSharedPreferences(GestureSettingsStore::class.java.simpleName, Context.MODE_PRIVATE)

    /**
     * The keys are nullable because the listener can deliver a null key.
     */
    private val cache = mutableMapOf<String?, Any>()
    /**
     * Kept in a field because SharedPreferences holds its listeners weakly, so a listener without
     * a strong reference could be collected.
     */
    private val preferenceListener =
            SharedPreferences.OnSharedPreferenceChangeListener { sharedPrefs, key -> onPreferenceChanged(sharedPrefs, key) }
    init {
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    private fun onPreferenceChanged(sharedPrefs: SharedPreferences, key: String?) {
        // Reads the new value from the full preference map; a null value leaves the cached entry
        // as it was.
        sharedPrefs.all[key]?.let { cache[key] = it }
    }

    fun getGestureType(): PttTalkGestureType {
        // 0 is the code used when neither the map nor the preferences hold a value.
        var code = 0
        prefs?.let {
            (cache[PTT_GESTURE_TYPE] as? Int
                ?: it.getInt(PTT_GESTURE_TYPE, code))
        }
            .let { code = it ?: code }
        // A code with no matching entry, such as 7, falls back to HOLD_TO_TALK.
        return PttTalkGestureType.entries.find { it.code == code } ?: PttTalkGestureType.HOLD_TO_TALK
    }

    /**
     * Saves the [type]'s integer code to the preferences.
     */
    fun setGestureType(type: PttTalkGestureType) {
        var code = type.code
        prefs?.let {
            it.edit().also {
                // The map is updated before apply(), so a following getGestureType sees the new
                // code even before the asynchronous write finishes.
                cache[PTT_GESTURE_TYPE] = code
                it.putInt(PTT_GESTURE_TYPE, code)
            }.apply()
        }
    }

    companion object {
        private const val PTT_GESTURE_TYPE = "PTT_GESTURE_TYPE"
    }
}
