/*
 * Exposes login-page callbacks to JavaScript running in a WebView. Every annotated method except
 * openBrowser passes its arguments unchanged to the hosting fragment, which must itself implement
 * LoginScriptCallback. openBrowser instead takes the fragment's activity and posts a
 * StrictModeRunnable built from that activity and the URL through UiThread.
 */
package com.belmevik.workslogin.web

import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import app.thread.UiThread
import fragments.StrictModeRunnable
import loginscript.LoginScriptCallback

class LoginScriptInterface(private val fragment: Fragment) : LoginScriptCallback {

    companion object {
        const val LOGIN_SCRIPT_INTERFACE_NAME = "worksAuth"
    }

    /**
     * The cast runs once, at construction, so a fragment that does not implement
     * LoginScriptCallback throws ClassCastException when this object is created, not on the first
     * script call.
     */
    private val getLoginScriptCallback: LoginScriptCallback = fragment as LoginScriptCallback

    @JavascriptInterface
    override fun clearWebView() {
        getLoginScriptCallback.clearWebView()
    }

    @JavascriptInterface
    override fun close() {
        getLoginScriptCallback.close()
    }

    @JavascriptInterface
    override fun didFinishConnect2StepVerify(result: Boolean) {
        getLoginScriptCallback.didFinishConnect2StepVerify(result)
    }

    @JavascriptInterface
    override fun join(snsCode: String, redirectUrl: String) {
        getLoginScriptCallback.join(snsCode, redirectUrl)
    }

    @JavascriptInterface
    override fun linkOtherLogin(otherLoginType: String, result: Boolean, message: String?) {
        getLoginScriptCallback.linkOtherLogin(otherLoginType, result, message)
    }

    @JavascriptInterface
    override fun login(snsCode: String) {
        getLoginScriptCallback.login(snsCode)
    }

    @JavascriptInterface
    override fun loginOtherMethod() {
        getLoginScriptCallback.loginOtherMethod()
    }

    @JavascriptInterface
    fun openBrowser(url: String) {
        // A detached fragment has no activity, so a script call made after detach is silently
        // dropped.
        val fragmentActivity = fragment.activity ?: return
        UiThread.post(StrictModeRunnable(fragmentActivity, url))
    }

    @JavascriptInterface
    override fun openJoinAccountOptions(callback: String) {
        getLoginScriptCallback.openJoinAccountOptions(callback)
    }

    @JavascriptInterface
    override fun supportableSNSLogin(callback: String) {
        getLoginScriptCallback.supportableSNSLogin(callback)
    }
}
