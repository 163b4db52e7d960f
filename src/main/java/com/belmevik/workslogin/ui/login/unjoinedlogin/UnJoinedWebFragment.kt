/*
 * Shows a login web page for the un-joined case inside a WebView under a tinted toolbar. onCreate
 * reads an UnJoinedInfo from the hosting activity's intent. onViewCreated colors the toolbar and
 * back icon from that info, falling back to white and black_87, and then calls
 * checkNetworkAndShowError. That method loads the view model's login URL for the info, or
 * about:blank when there is no info. onSetupViews binds the layout's WebView into the inherited
 * webView field. A successful login adds an account with LoginType.NONE.
 */
package com.belmevik.workslogin.ui.login.unjoinedlogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.core.content.ContextCompat
import app.intent.IntentExtrasKt
import com.belmevik.workslogin.R
import com.belmevik.workslogin.config.UnJoinedInfo
import com.belmevik.workslogin.databinding.UnjoinedWebviewBinding
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import app.login.flow.LoginWebViewFragment
import weblogin.BackNavigationListener
import app.login.flow.LoginWebViewClient
import app.weblogin.WebLoginViewModel

internal class UnJoinedWebFragment : LoginWebViewFragment() {
    private var binding: UnjoinedWebviewBinding? = null
    private var unJoinedInfo: UnJoinedInfo? = null
    private val viewModel: WebLoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The info comes from the activity's intent, not from fragment arguments. If the activity
        // or the extra is missing, unJoinedInfo stays null and the page later falls back to
        // about:blank.
        unJoinedInfo = activity?.intent?.let {
            IntentExtrasKt.getParcelableExtraCompat(it, "EXTRA_UN_JOINED_INFO", UnJoinedInfo::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UnjoinedWebviewBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            toolBar.run {
                // The info holds color resource ids, not color values, which is why each one is
                // resolved through ContextCompat.getColor.
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        unJoinedInfo?.backgroundColor ?: R.color.white
                    )
                )

                // getDrawable can return null. The tint is applied only to a non-null drawable,
                // but the result is assigned as the navigation icon either way.
                ContextCompat.getDrawable(context, R.drawable.ico_back).apply {
                    this?.setTint(
                        ContextCompat.getColor(
                            context,
                            unJoinedInfo?.backButtonColor ?: R.color.black_87
                        )
                    )
                }.also { backIcon -> this.navigationIcon = backIcon }


                setNavigationOnClickListener(BackNavigationListener(this@UnJoinedWebFragment))
            }
        }

        checkNetworkAndShowError()
    }

    override fun onSetupViews() {
        super.onSetupViews()
        binding?.unjoinedWebview?.let { webView ->
            this.webView = webView
            loginWebViewOptions?.configure(webView)
            webLoginUrlSupport?.let { support ->
                webView.webViewClient = LoginWebViewClient(this, support)
            }
        }
    }

    override fun onLoginSuccess(loginSuccessResult: LoginSuccessResult) {
        // Un-joined logins always register with LoginType.NONE and no third argument.
        addAccount(LoginType.NONE, loginSuccessResult, null)
    }

    /**
     * This method uses webView, so onSetupViews must already have assigned it.
     */
    override fun checkNetworkAndShowError() {
        super.checkNetworkAndShowError()
        // This check and the let block below cover opposite cases, so each call loads exactly one
        // page.
        if (unJoinedInfo == null) {
            webView.loadUrl("about:blank")
        }

        unJoinedInfo?.let {
            val loginUrl: String = viewModel.createWebLoginUrl(it)
            webView.loadUrl(loginUrl)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
