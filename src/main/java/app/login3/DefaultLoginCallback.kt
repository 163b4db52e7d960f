/*
 * Logs login outcomes without returning a token. Success records a success event. Both error
 * callbacks record a failure event built from the SDK's last error code and a stored description.
 */
package app.login3

import app.oauth.NaverOAuthSdk
import app.oauth.state.LoginCallback
import app.preferences.PreferenceStore

class DefaultLoginCallback : LoginCallback {
    override fun onSuccess() {
        NaverLoginManager.log.info(LoginSuccessEvent())
    }

    override fun onError(errorCode: Int, message: String) {
        onErrorMessage(message)
    }

    override fun onErrorMessage(message: String) {
        val errorCode = NaverOAuthSdk.lastErrorCode
        val errorDesc = PreferenceStore.getString("LAST_ERROR_DESC") ?: errorCode.d()
        NaverLoginManager.log.error(LoginFailedEvent(errorCode, errorDesc))
    }
}
