/*
 * Hosts the join web page in a WebView and hands off to a business card scan. While the fragment
 * is resumed, the window uses adjust-resize soft input; the mode saved in onCreate is restored in
 * onPause. Setup attaches the WebView and a JoinSessionRequest client, and EvaluateJS events from
 * the view model run scripts in the page. When the page asks for join options, the callback is
 * stored and BusinessCardActivity is launched, with its result going to JoinOcrResultListener. The
 * page URL is loaded from the view model each time the network check runs.
 */
package com.belmevik.workslogin.ui.join

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import businesscard.BusinessCardSettings
import com.belmevik.ocr.integration.BusinessCardActivity
import com.belmevik.ocr.integration.config.BusinessCardServerType
import com.belmevik.ocr.model.BusinessCardPurpose
import com.belmevik.workslogin.R
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.databinding.JoinWebviewBinding
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import app.join.JoinOcrResultListener
import app.join.JoinSessionRequest
import app.join.JoinViewModel
import app.join.ScriptResultCallback
import app.locale2.LoginLanguages
import app.locale.LocaleUtils
import app.login.flow.LoginWebViewFragment
import app.intent.repeatOnStarted
import app.thread.UiThread

class JoinFragment : LoginWebViewFragment() {
    /**
     * Assigned in onCreateView, so code that reads it must run after that.
     */
    private lateinit var binding: JoinWebviewBinding
    private var softInputMode: Int = 0
    internal val viewModel by viewModels<JoinViewModel>()

    /**
     * Registered as a field initializer so that registration happens while the fragment is
     * created, as the Activity Result API requires.
     */
    private val businessCardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        JoinOcrResultListener(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.run {
            window?.run {
                // Saved before it is overridden, so onPause can put back the activity's own mode.
                softInputMode = attributes.softInputMode
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = DataBindingUtil.inflate<JoinWebviewBinding>(
            inflater,
            R.layout.join_webview, container, false
        )
        view.lifecycleOwner = this
        view.viewModel = viewModel
        binding = view
        return view.root
    }

    override fun onPause() {
        activity?.window?.setSoftInputMode(softInputMode)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume because onPause restores the saved mode.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkNetworkAndShowError()
    }

    override fun onSetupViews() {
        super.onSetupViews()
        webView = binding.joinWebview
        loginWebViewOptions?.configure(webView)
        // The custom client is installed only when webLoginUrlSupport is non-null.
        webLoginUrlSupport?.also {
            webView.webViewClient = JoinSessionRequest(this, it)
        }
    }

    override fun onSetupListeners() {
        repeatOnStarted {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is LoginEvent.EvaluateJS -> {
                        webView.evaluateJavascript(event.script, ScriptResultCallback())
                    }
                    else -> {}
                }
            }
        }
    }

    override fun openJoinAccountOptions(callback: String) {
        // Kept in the view model, so it survives configuration changes while the scan activity is
        // open.
        viewModel.ocrCallBack = callback

        UiThread.post {
            launchBusinessCard()
        }
    }

    override fun onLoginSuccess(loginSuccessResult: LoginSuccessResult) {
        addAccount(LoginType.NONE, loginSuccessResult, null)
    }

    override fun checkNetworkAndShowError() {
        super.checkNetworkAndShowError()
        // The page is reloaded whenever the check runs, after the superclass's check returns.
        webView.loadUrl(viewModel.webLoginUrl)
    }

    private fun launchBusinessCard() {
        // Any phase other than ALPHA or STAGE uses the REAL server.
        val businessCardServerType = when(loginSdk.configuration.phase) {
            Configuration.Phase.ALPHA -> BusinessCardServerType.ALPHA
            Configuration.Phase.STAGE -> BusinessCardServerType.STAGE
            else -> BusinessCardServerType.REAL
        }

        // Committed before the intent is built, so the settings are in place when
        // BusinessCardActivity starts.
        BusinessCardSettings().apply {
            acceptLanguages = LocaleUtils.getLocaleTags()
            deviceLanguage = LoginLanguages.resolveLoginLanguage()
            userAgent = loginSdk.configuration.userAgent
            serverType = businessCardServerType
        }.also {
            it.commit()
        }

        // Nothing is launched if the fragment is detached and context is null.
        context?.also {launchCtx ->
            val intent = Intent(launchCtx, BusinessCardActivity::class.java)
            intent.putExtra("extra_key_purpose", BusinessCardPurpose.DOMAIN_CREATION)
            businessCardLauncher.launch(intent)
        }
    }
}
