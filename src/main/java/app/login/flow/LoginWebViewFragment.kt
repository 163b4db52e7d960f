/*
 * Base fragment for a login that runs inside a WebView, answering calls that come from the page's
 * script. It leaves most script callbacks as empty hooks for subclasses to override. onSetupViews
 * builds the chrome client, WebView configurer and URL builder, and onViewCreated then attaches
 * the chrome client and script bridge, so that order is required. addAccount registers the
 * signed-in account on lifecycleScope, saves login preferences and reports progress and the result
 * on AuthEventBus.
 */
package app.login.flow

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.account.store.LoginPreferenceStore
import app.cookie2.WorksCookieManager
import app.thread.UiThread
import app.webview5.WebViewConfigurer
import auth.event.AuthEventBus
import auth.event.LoginDoneEvent
import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.model.LoginResult
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import com.belmevik.workslogin.web.LoginScriptInterface
import kotlinx.coroutines.launch
import login.support.LoginUrlBuilder
import loginscript.LoginScriptCallback
import useragent.NetworkUtil

abstract class LoginWebViewFragment : BaseLoginFragment(), LoginScriptCallback {

    companion object {
        @JvmField
        val DEFAULT_FLAGS = 0
    }

    /**
     * Stays null until onSetupViews runs, and only this class can assign it.
     */
    internal var webLoginUrlSupport: LoginUrlBuilder? = null
        private set
    /**
     * Subclasses must assign this before onViewCreated, navigateBackOrFinish, showDuplicateDialog
     * or checkNetworkAndShowError run; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView

    /**
     * Holds the single offline dialog so repeated checks do not stack copies; the dismiss listener
     * resets it to null.
     */
    private var errorDialog: AlertDialog? = null
    private var loginChromeClient: LoginWebChromeClient? = null
    var loginWebViewOptions: WebViewConfigurer? = null
        private set

    /**
     * Posted to the UI thread because script-bridge calls can arrive on another thread; it calls
     * the base navigateBackOrFinish, which skips this class's WebView history step.
     */
    final override fun close() {
        UiThread.post { super.navigateBackOrFinish() }
    }

    override fun didFinishConnect2StepVerify(isSuccess: Boolean) {
        // Empty
    }
    /**
     * Open no-op hook for subclasses.
     */
    open fun onLoginSuccess(loginSuccessResult: LoginSuccessResult) {
        // Empty
    }
    final override fun join(snsCode: String, redirectUrl: String) {
        // Empty
    }
    override fun linkOtherLogin(otherLoginType: String, isEnabled: Boolean, callback: String?) {
        // Empty
    }
    override fun login(snsCode: String) {
        // Empty
    }
    override fun loginOtherMethod() {
        // Empty
    }
    override fun openJoinAccountOptions(callback: String) {
        // Empty
    }
    override fun supportableSNSLogin(callback: String) {
        // Empty
    }

    fun addAccount(loginType: LoginType, loginSuccessResult: LoginSuccessResult, countryCode: String?) {
        lifecycleScope.launch {
            AuthEventBus.emit(LoginProgressEvent.START)
            // The lambda logs out the account it is handed, passing true; loginAccount decides
            // when, or whether, to call it.
            val registerAccountResult = getViewModel().loginAccount(loginType, loginSuccessResult) { account ->
                loginSdk.logoutAccount(account, true)
            }
            if (registerAccountResult) {
                // The preferences are written only while the fragment is attached, but success is
                // still emitted when it is detached.
                context?.let { context ->
                    val store = LoginPreferenceStore(context)
                    val preferences = store.getPreferences()
                    if (preferences != null) {
                        val editor = preferences.edit()
                        editor.putString("recent_login_method", loginType.code)
                        editor.apply()
                    }
                    // A null or empty code leaves any stored country code unchanged.
                    if (!countryCode.isNullOrEmpty()) {
                        val countryPreferences = store.getPreferences()
                        if (countryPreferences != null) {
                            val editor = countryPreferences.edit()
                            editor.putString("country_code", countryCode)
                            editor.apply()
                        }
                    }
                }
                // Reads the view model's active account after registration; the type code is null
                // when loginSuccessType is null.
                val success = LoginResult.Success(
                    getViewModel().activeAccount,
                    loginSuccessResult.loginSuccessType?.code
                )
                AuthEventBus.emit(LoginDoneEvent(success))
            } else {
                val failure = LoginResult.Failure(Error(message = "Failed to registerAccount"))
                AuthEventBus.emit(LoginDoneEvent(failure))
            }
        }.invokeOnCompletion {
            // The completion handler runs after normal completion, failure or cancellation, so
            // STOP follows START each time the body starts; emitting needs a new launch because
            // the handler is not a coroutine.
            lifecycleScope.launch { AuthEventBus.emit(LoginProgressEvent.STOP) }
        }
    }

    final override fun clearWebView() {
        // Empty
    }

    /**
     * Back steps through page history first: after two page loads, back returns to the previous
     * page, and it leaves the screen only once no history remains.
     */
    override fun navigateBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.navigateBackOrFinish()
        }
    }

    /**
     * Clearing history and cookies first means the next web login starts without the earlier pages
     * or session cookies.
     */
    final override fun showDuplicateDialog() {
        webView.clearHistory()
        // 웹 뷰 쿠키를 제거한다.
        WorksCookieManager(loginSdk.configuration).clearCookies()

        super.showDuplicateDialog()
    }

    override fun onSetupViews() {
        loginChromeClient = LoginWebChromeClient(this)
        loginWebViewOptions = WebViewConfigurer(loginSdk.configuration)
        webLoginUrlSupport = LoginUrlBuilder(loginSdk.configuration)
    }

    open fun checkNetworkAndShowError() {
        // Online only clears cache and history; offline the page is blanked and the error dialog,
        // whose button checks again, is shown.
        if (NetworkUtil.isNetworkAvailable(requireContext())) {
            webView.clearCache(true)
            webView.clearHistory()
        } else {
            webView.loadUrl("about:blank")
            // The dialog is shown only when none exists or the existing one is hidden, so a second
            // offline check while it is visible does nothing.
            if (errorDialog == null || errorDialog?.isShowing == false) {
                if (errorDialog == null) {
                    errorDialog = AlertDialog.Builder(requireActivity()).apply {
                        setMessage(2132017692)
                        setCancelable(false)
                        // The click listener receives this fragment.
                        setPositiveButton(R.string.work_login_ok, DialogClickListener(this@LoginWebViewFragment))
                        setOnDismissListener { errorDialog = null }
                    }.create().apply {
                        // Together with setCancelable(false), this leaves the button as the only
                        // way to close the dialog.
                        setCanceledOnTouchOutside(false)
                    }
                }

                errorDialog?.show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gets null if onSetupViews has not run yet.
        webView.webChromeClient = loginChromeClient
        // Page script reaches this fragment's callback methods through the object named
        // "worksAuth".
        webView.addJavascriptInterface(LoginScriptInterface(this), "worksAuth")
    }
}
