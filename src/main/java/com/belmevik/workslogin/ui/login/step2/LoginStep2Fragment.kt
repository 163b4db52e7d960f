/*
 * Runs the second login step inside a WebView, driven by events from LoginViewModel. Fragment
 * arguments are copied into the view model in onCreate, and the binding is inflated in
 * onCreateView. WebView and client setup happen in onSetupViews, and onSetupListeners turns
 * view-model events into page loads, navigation, script evaluation or a third-party login session.
 * Calls coming from the web side reach the view model through UiThread.post. The window's soft
 * input mode is switched to adjust-resize for the fragment's lifetime and restored in onDestroy.
 */
package com.belmevik.workslogin.ui.login.step2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.LoginWebviewBinding
import com.belmevik.workslogin.model.LoginEvent.EvaluateJS
import com.belmevik.workslogin.model.LoginEvent.LoadWebView
import com.belmevik.workslogin.model.LoginEvent.Navigate
import com.belmevik.workslogin.model.LoginEvent.StartNaverLogin
import com.belmevik.workslogin.model.LoginEvent.UseOtherAccount
import com.belmevik.workslogin.model.LoginSuccessResult
import app.intent.repeatOnStarted
import app.thread.UiThread
import kotlinx.coroutines.flow.collect
import app.login.flow.LoginWebViewFragment
import app.login.flow.LoginWebViewClient
import login.support2.KeyboardLayoutListener
import loginsupport.LoadWebViewLog
import loginsupport.LoginOtherMethodAction
import login.support2.LoginViewModel
import logging.LoggerFactory
import app.join.ScriptResultCallback

class LoginStep2Fragment : LoginWebViewFragment() {

    companion object {
        private val log = LoggerFactory.getLogger("Login")

        const val LOGIN_STEP2_LOGIN_PARAM = "LOGIN_STEP2_LOGIN_PARAM"
        const val LOGIN_STEP2_COUNTRY_CODE = "LOGIN_STEP2_COUNTRY_CODE"
        const val LOGIN_STEP2_SSO_REDIRECT_URL = "LOGIN_STEP2_SSO_REDIRECT_URL"
        const val LOGIN_STEP2_APP_TO_APP_REDIRECT_URL = "LOGIN_STEP2_APP_TO_APP_REDIRECT_URL"
        const val LOGIN_STEP2_FROM_SHARE_ACCOUNT = "LOGIN_STEP2_FROM_SHARE_ACCOUNT"

        /**
         * Declared as a fragment extension inside the companion so it can use both the private
         * logger and the fragment's webView. The header overload is used only when the event
         * carries headers.
         */
        private fun LoginStep2Fragment.loadWebView(view: LoadWebView) {
            log.d(LoadWebViewLog(view))
            val headers = view.headers
            if(headers == null) {
                webView.loadUrl(view.url)
            } else {
                webView.loadUrl(view.url, headers)
            }
        }
    }

    private val viewModel by viewModels<LoginViewModel>()
    private var fromShareAccount = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing string arguments become empty strings, so the view-model setters never receive
        // null. A missing share-account flag reads as false.
        arguments?.let { arg ->
            viewModel.setLoginParam(arg.getString(LOGIN_STEP2_LOGIN_PARAM) ?: "")
            viewModel.setCountryCode(arg.getString(LOGIN_STEP2_COUNTRY_CODE) ?: "")
            viewModel.setSsoResultRedirectUrl(arg.getString(LOGIN_STEP2_SSO_REDIRECT_URL) ?: "")
            viewModel.setAppToAppRedirectUrl(arg.getString(LOGIN_STEP2_APP_TO_APP_REDIRECT_URL) ?: "")
            fromShareAccount = arg.getBoolean(LOGIN_STEP2_FROM_SHARE_ACCOUNT)
        }

        // Remember the current soft input mode so it can be restored in onDestroy
        activity?.window?.let { window ->
            originalSoftInputMode = window.attributes.softInputMode
            // With adjust-resize the window shrinks when the keyboard opens, which keeps the web
            // form's inputs visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /**
     * Assigned in onCreate only when the activity has a window; otherwise it keeps its initial 0,
     * and onDestroy applies that value.
     */
    private var originalSoftInputMode: Int = 0

    override fun onDestroy() {
        // Restored before super so the activity's window still gets its prior mode while this
        // fragment is being torn down.
        activity?.window?.setSoftInputMode(originalSoftInputMode)
        super.onDestroy()
    }

    /**
     * Set in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: LoginWebviewBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<LoginWebviewBinding>(inflater, R.layout.login_webview, container, false).apply {
            // A lifecycle owner lets the layout's bound view-model values update the views while
            // the fragment is active.
            lifecycleOwner = this@LoginStep2Fragment
            viewModel = this@LoginStep2Fragment.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The share-account flag read in onCreate picks which of the two label strings appears on
        // the other-account button.
        binding.loginUseOtherAccount.text.setText( if(fromShareAccount) R.string.login_step2_use_uther_acc_message else R.string.login_step2_otheracc)

        view.viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(this, view))

        // Besides the base check, this override asks the view model to load the page, so the first
        // WebView load starts here.
        checkNetworkAndShowError()
    }


    override fun onSetupViews() {
        super.onSetupViews()
        // webView must be assigned here before any LoadWebView or EvaluateJS event is handled,
        // since both use it.
        webView = binding.loginWebview
        loginWebViewOptions?.configure(webView)

        webLoginUrlSupport?.also {
            webView.webViewClient = LoginWebViewClient(this, it)
        }
    }

    /**
     * Back first walks the WebView's history; on its first page it shows the same dialog as the
     * UseOtherAccount event instead of leaving.
     */
    override fun navigateBackOrFinish() {
        if(webView.canGoBack()) {
            webView.goBack()
        } else
            showDuplicateDialog()
    }

    override fun onSetupListeners() {
        repeatOnStarted {
            viewModel.eventFlow.collect {
                // Event types not listed fall into the empty else branch. The third-party login
                // stops without action when createLoginClient or createSession returns null, and
                // the session receives the event's completion.
                when(it) {
                    is UseOtherAccount -> {
                        showDuplicateDialog()
                    }
                    is LoadWebView -> loadWebView(it)
                    is Navigate -> navigateTo(it.id, it.bundle, it.navOptions)
                    is StartNaverLogin -> createLoginClient()
                            ?.also { loginClient->
                                loginClient.createSession()
                                    ?.also { session-> session.login(it.completion) }
                            }
                    is EvaluateJS -> webView.evaluateJavascript(it.script, ScriptResultCallback())
                    else -> {}
                }
            }
        }
    }

    override fun login(snsCode: String) {
        // The view-model call runs later on the UI thread through UiThread.post rather than on the
        // calling thread.
        UiThread.post { viewModel.login(snsCode) }
    }

    override fun loginOtherMethod() {
        UiThread.post(LoginOtherMethodAction(this))
    }

    override fun onLoginSuccess(loginSuccessResult: LoginSuccessResult) {
        // Country code and login type come from the view model, populated from the fragment
        // arguments in onCreate.
        addAccount(viewModel.loginType, loginSuccessResult, viewModel.getCountryCode())
    }

    override fun checkNetworkAndShowError() {
        super.checkNetworkAndShowError()
        viewModel.loadWebView2()
    }

    override fun supportableSNSLogin(callback: String) {
        UiThread.post { viewModel.supportableSNSLogin(callback) }
    }


}
