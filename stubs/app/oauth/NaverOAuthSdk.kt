// Stand-in for the social-login SDK's entry point (see com/navercorp/nid/oauth/NidOAuthErrorCode.kt).
// No sign-in service is called: a login ends with the outcome that the caller set, cancelled until then.
package app.oauth

import android.content.Context
import app.oauth.state.LoginCallback
import app.oauth.state.SdkLoginState
import app.preferences.PreferenceStore
import com.navercorp.nid.oauth.NidOAuthErrorCode

object NaverOAuthSdk {
    /** The access token that the next login hands out; null ends it with [nextError]. */
    var nextToken: String? = null

    /** How the next login fails when no token is set. */
    var nextError: NidOAuthErrorCode = NidOAuthErrorCode.CLIENT_USER_CANCEL

    var lastErrorCode: NidOAuthErrorCode = NidOAuthErrorCode.NONE
        private set

    private var clientId: String? = null

    fun initialize(context: Context, clientId: String, clientSecret: String, clientName: String) {
        this.clientId = clientId
    }

    fun login(context: Context, callback: LoginCallback) {
        val token = nextToken
        if (clientId == null || token == null) {
            val error = if (clientId == null) NidOAuthErrorCode.SERVER_ERROR_SERVER_ERROR else nextError
            lastErrorCode = error
            PreferenceStore.setString("LAST_ERROR_DESC", error.d())
            callback.onError(error.ordinal, error.d())
            return
        }
        lastErrorCode = NidOAuthErrorCode.NONE
        PreferenceStore.setString("LAST_ERROR_DESC", null)
        SdkLoginState.accessToken = token
        SdkLoginState.refreshToken = token.takeIf { it.isNotEmpty() }?.let { "refresh-$it" }
        callback.onSuccess()
    }

    fun clearToken() {
        SdkLoginState.accessToken = null
        SdkLoginState.refreshToken = null
    }
}
