// Stand-in for the social-login SDK's token revocation (see app/oauth/NaverOAuthSdk.kt): no sign-in
// service is called; the SDK's tokens on this device are dropped and the callback told so.
package interaction.callback

import app.oauth.NaverOAuthSdk
import app.oauth.state.LoginCallback

class NaverLoginCallback

suspend fun NaverLoginCallback.handleNaverLoginCallback(callback: LoginCallback) {
    NaverOAuthSdk.clearToken()
    callback.onSuccess()
}
