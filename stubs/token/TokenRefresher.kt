// Stand-in for the social-login SDK's token refresh (see com/navercorp/nid/oauth/NidOAuthErrorCode.kt).
package token

import app.oauth.state.SdkLoginState

class TokenRefresher {
    /** Trades the SDK's refresh token for a new access token; false when there is none to trade. */
    suspend fun refreshBlock(): Boolean {
        val refreshToken = SdkLoginState.refreshToken ?: return false
        SdkLoginState.accessToken = "${refreshToken.removePrefix("refresh-")}-${System.nanoTime()}"
        return true
    }
}
