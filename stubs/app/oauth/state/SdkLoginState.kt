// Stand-in for the social-login SDK's token state (see com/navercorp/nid/oauth/NidOAuthErrorCode.kt).
package app.oauth.state

/**
 * The tokens of the SDK's last successful login, until they are cleared.
 */
object SdkLoginState {
    internal var accessToken: String? = null
    internal var refreshToken: String? = null

    fun getAccessToken(): String? = accessToken
}
