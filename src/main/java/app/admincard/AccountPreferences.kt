/*
 * Keeps a close-button flag for each key returned by accountManager.getAppVersion(), in a private
 * SharedPreferences file per key plus an in-memory map. isCloseButtonClicked reads the in-memory
 * value first and then the file, and markCloseButtonClicked writes both.
 */
package app.admincard

import android.content.Context
import android.content.SharedPreferences
import deviceinfo.AppInfoProvider
import java.util.Locale

class AccountPreferences(
    private val context: Context,
    private val accountManager: AppInfoProvider,
) {
    companion object {
        private const val PREFERENCE_NAME_FORMAT: String = "%1\$s_message_channel_preference"
        private const val IS_CLOSED_BUTTON_CLICK: String = "IS_CLOSED_BUTTON_CLICK"
    }

    /**
     * Holds each opened SharedPreferences by key, so the context is asked for a given file only
     * once.
     */
    private val preferencesMap: HashMap<String, SharedPreferences> = HashMap()
    /**
     * Only markCloseButtonClicked puts entries here, always true; a missing key falls through to
     * the stored value.
     */
    private var cachedIsClosedButton: HashMap<String, Boolean> = hashMapOf()

    fun getPreferences(): SharedPreferences? {
        val account: String = accountManager.getAppVersion()

        // For example, key "x" opens the file "x_message_channel_preference"; Locale.US keeps the
        // formatting the same on every device locale.
        return preferencesMap[account] ?: context.getSharedPreferences(
            String.format(Locale.US, PREFERENCE_NAME_FORMAT, account),
            Context.MODE_PRIVATE,
        ).also { sharedPreferences ->
            preferencesMap[account] = sharedPreferences
        }
    }

    fun isCloseButtonClicked(): Boolean {
        val account: String = accountManager.getAppVersion()
        // Resolves to the cached true if present, else the stored boolean, else false.
        return cachedIsClosedButton[account] ?: getPreferences()?.getBoolean(IS_CLOSED_BUTTON_CLICK, false) ?: false
    }

    fun markCloseButtonClicked() {
        val account: String = accountManager.getAppVersion()
        cachedIsClosedButton[account] = true

        // apply() writes in the background, and the cache set above lets later reads see true at
        // once.
        getPreferences()?.edit()?.apply {
            putBoolean(IS_CLOSED_BUTTON_CLICK, true)
            apply()
        }
    }
}
