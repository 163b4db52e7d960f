// Stand-in for the social-login SDK's login callback (see com/navercorp/nid/oauth/NidOAuthErrorCode.kt).
package app.oauth.state

interface LoginCallback {
    fun onSuccess()

    fun onError(errorCode: Int, message: String)

    fun onErrorMessage(message: String)
}
