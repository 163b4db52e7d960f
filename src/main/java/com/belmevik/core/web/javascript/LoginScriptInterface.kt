/*
 * Exposes login-flow entry points to JavaScript running in a WebView. Once an instance is
 * registered on the WebView, page script can call each @JavascriptInterface method, and each call
 * passes straight to the LoginActions delegate given at construction. The class holds no state
 * beyond that delegate, so the order and threading of calls depend on the page and the delegate
 * alone.
 */
package com.belmevik.core.web.javascript

import android.webkit.JavascriptInterface
import app.login4.LoginActions

/**
 * The delegate is fixed for the object's lifetime, and every bridge method calls into it and
 * nothing else.
 */
class LoginScriptInterface(private val delegate: LoginActions) {

    /**
     * Bridge methods run on a background thread owned by the WebView rather than the main thread,
     * so delegate methods that touch views must move that work to the main thread themselves.
     */
    @JavascriptInterface
    fun close() {
        delegate.close()
    }

    @JavascriptInterface
    fun clearWebView() {
        delegate.performWebViewReset()
    }

    @JavascriptInterface
    fun join(snsCode: String, redirectUrl: String) {
        delegate.join(snsCode, redirectUrl)
    }

    @JavascriptInterface
    fun joinComplete(groupName: String) {
        delegate.navigateToLogin(groupName)
    }

    @JavascriptInterface
    fun wait(uuid: String, inviteCode: String, email: String, organization: String) {
        delegate.saveLoginCredentials(uuid, inviteCode, email, organization)
    }

    @JavascriptInterface
    fun openBrowser(url: String) {
        delegate.showLoginFailure(url)
    }

    @JavascriptInterface
    fun loginOtherMethod() {
        delegate.performOtherMethodLogin()
    }

    @JavascriptInterface
    fun deleteQuickLoginToken(userIdNo: String?) {
        delegate.performTokenDeletion()
    }

    @JavascriptInterface
    fun didFinishSecurityAuthentication(result: Boolean) {
        delegate.performAuthenticationResult()
    }

    @JavascriptInterface
    fun login(snsCode: String) {
        delegate.login(snsCode)
    }

    @JavascriptInterface
    fun linkOtherLogin(otherLoginType: String, result: Boolean, message: String?) {
        delegate.linkOtherLogin(otherLoginType, result, message)
    }

    @JavascriptInterface
    fun supportableSNSLogin(callback: String) {
        delegate.supportableSNSLogin(callback)
    }

    @JavascriptInterface
    fun openJoinAccountOptions(callback: String) {
        delegate.openJoinAccountOptions(callback)
    }

}
