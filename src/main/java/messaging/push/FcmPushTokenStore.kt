/*
 * Obtains the FCM registration token and caches it in push preferences under a fixed key.
 * fetchPushToken suspends until the Firebase token task completes. It resumes with the token on
 * success, or with an empty string on failure. getPushToken only reads the last cached value.
 */
package messaging.push

import androidx.core.content.edit
import app.push.preference.PushPreferenceStore
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import logging.LoggerFactory

class FcmPushTokenStore(
    private val preference: PushPreferenceStore,
) : PushTokenRepository {

    private fun storeToken(token: String) {
        // Empty tokens are never written, so a previously cached token survives.
        if (token.isNotEmpty()) {
            // When preferences are unavailable, the token is silently not cached.
            preference.getPreferences()?.let { pref ->
                pref.edit {
                    putString("fcm_push_token", token)
                }
            }
        }
    }

    override fun getPushToken(): String {
        // This returns "" both when preferences are missing and when no token was ever stored.
        return preference.getPreferences()?.getString("fcm_push_token", "") ?: ""
    }

    override suspend fun fetchPushToken(): String {
        return suspendCancellableCoroutine { cont ->
            val firebase = FirebaseMessaging.getInstance()
            firebase.token
                .addOnCompleteListener(object : OnCompleteListener<String> {
                    override fun onComplete(task: Task<String>) {
                        // A failure resolves to "" instead of throwing, so callers must treat an
                        // empty string as no token.
                        if (!task.isSuccessful) {
                            log.error(task.exception, FcmTokenFailureLog)
                            cont.resume("")
                            return
                        }
                        val token = task.result
                        // The token is cached before resuming, so a getPushToken call right after
                        // fetchPushToken sees the new value.
                        storeToken(token)
                        cont.resume(token)
                    }
                })
        }
    }

    companion object {
        private val log = LoggerFactory.getLogger<FcmPushTokenStore>()
    }

    /**
     * FCM 토큰 획득 실패 로그.
     */
    object FcmTokenFailureLog :
        Function0<Any> by { "FCM getInstanceId fail" }
}
