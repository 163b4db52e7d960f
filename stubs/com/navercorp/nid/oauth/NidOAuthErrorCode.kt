// Stand-in for the social-login SDK (com.navercorp.nid), a sign-in service that no registry serves:
// just the members that app/login3 and oauth/bridge use. NaverOAuthSdk runs the SDK's callbacks with
// the outcome that its caller sets on it.
package com.navercorp.nid.oauth

/**
 * The SDK's error of its last login.
 */
enum class NidOAuthErrorCode(private val description: String) {
    NONE("no error"),
    CLIENT_USER_CANCEL("user cancelled the login"),
    SERVER_ERROR_ACCESS_DENIED("access denied"),
    SERVER_ERROR_SERVER_ERROR("server error");

    /** The error's description. */
    fun d(): String = description
}
