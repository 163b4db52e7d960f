/*
 * Runs a social-network login inside a WebView. onCreate copies the SNS code and access token from
 * the arguments into the view model. Showing the view runs the network check, which also asks the
 * view model to start the web login. The view model then sends LoadWebView events that this
 * fragment loads into the WebView. A successful login adds an account whose type comes from the
 * stored SNS code.
 */
package com.belmevik.workslogin.ui.login.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.belmevik.workslogin.databinding.SocialLoginWebviewBinding
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.auth.model.SnsCode
import app.intent.repeatOnStarted
import kotlinx.coroutines.flow.collect
import app.login.flow.LoginWebViewFragment
import sociallogin.SocialLoginViewModel
import app.login.flow.LoginWebViewClient

class SocialLoginFragment : LoginWebViewFragment() {

    /**
     * Scoped to this fragment; onCreate fills snsCode and accessToken here before the web login is
     * launched.
     */
    val viewModel: SocialLoginViewModel by viewModels()
    private var binding: SocialLoginWebviewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { args ->
            viewModel.apply {
                // A missing SNS code argument reaches SnsCode.find as an empty string, and a
                // missing token is stored as an empty string. With no arguments Bundle at all,
                // both fields keep their previous values.
                snsCode = SnsCode.find(args.getString(ARGS_SNS_CODE) ?: "")
                accessToken = args.getString(ARGS_ACCESS_TOKEN) ?: ""
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Gives the data binding this fragment as lifecycle owner and the view model, so layout
        // expressions can read it. The binding is kept for onSetupViews.
        return SocialLoginWebviewBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@SocialLoginFragment
            viewModel = this@SocialLoginFragment.viewModel
        }.also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Through this class's override, this runs the base network check and then starts the web
        // login.
        checkNetworkAndShowError()
    }

    override fun onSetupViews() {
        super.onSetupViews()

        // The layout's WebView becomes the base class's webView and gets the base options. The
        // custom LoginWebViewClient is attached only when webLoginUrlSupport is non-null.
        binding?.socialLoginWebview?.let {
            webView = it
        }
        loginWebViewOptions?.configure(webView)
        webLoginUrlSupport?.let {
            webView.webViewClient = LoginWebViewClient(this, it)
        }
    }

    override fun onSetupListeners() {
        // Only UseOtherAccount and LoadWebView events have an effect here; every other event type
        // is ignored.
        repeatOnStarted {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is LoginEvent.UseOtherAccount -> {
                        showDuplicateDialog()
                    }
                    is LoginEvent.LoadWebView -> {
                        // Headers are sent with the URL when present; when they are null, the
                        // plain loadUrl overload is used.
                        event.headers?.let {
                            webView.loadUrl(event.url, it)
                        } ?: webView.loadUrl(event.url)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    override fun onLoginSuccess(loginSuccessResult: LoginSuccessResult) {
        // If no SNS code is set, nothing is added. Otherwise the code's string is mapped to a
        // LoginType, and the account is added with null as the third argument.
        viewModel.snsCode?.let {
            addAccount(
                LoginType.find(it.code),
                loginSuccessResult,
                null,
            )
        }
    }

    override fun checkNetworkAndShowError() {
        super.checkNetworkAndShowError()
        viewModel.launchWebLogin()
    }

    companion object {
        /**
         * Keys for the arguments Bundle that onCreate reads.
         */
        const val ARGS_SNS_CODE = "ARGS_SNS_CODE"
        const val ARGS_ACCESS_TOKEN = "ARGS_ACCESS_TOKEN"
    }
}
