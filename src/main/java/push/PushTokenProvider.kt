/*
 * Reads the stored push token for a server type, returning an empty string instead of null.
 */
package push

import app.adapter.UserSessionAdapter
import app.push.preference.PushPreferenceStore
import com.rennedex.works.ptt.feature.push.data.PushServerType

class PushTokenProvider(
    private val activeAccountManager: UserSessionAdapter,
    private val preference: PushPreferenceStore,
) {
    fun getPushToken(type: PushServerType): String {
        // Only FCM has a stored token, so every other type yields an empty string.
        return when (type) {
            PushServerType.FCM -> {
                preference.getPreferences()?.getString("fcm_push_token", "") ?: ""
            }
            else -> null
        } ?: ""
    }
}
