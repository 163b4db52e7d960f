/*
 * A general WebView page with an optional toolbar holding a close button and an optional bottom
 * bar with back, forward, refresh, outlink and close buttons, chosen through fragment arguments.
 * onSetupViews binds webView and installs a RefreshingWebViewClient, passing it refreshToolbar so
 * it can update which navigation buttons are enabled. onViewCreated loads the normalized argument
 * URL with a Device-Language header. Pause, resume and destroy are forwarded to the WebView.
 * Login-flow callbacks for two-step verification and for linking another login are posted to the
 * UI thread as runnables.
 */
package com.belmevik.workslogin.ui.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.click.BackClickListener
import app.ui.click.FinishClickListener
import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.WebviewBinding
import app.thread.UiThread
import app.util3.toVisibility
import app.locale.LoginLanguage
import app.login.flow.LoginWebViewFragment
import app.bcard.preview.ClickActionListener
import urls.UrlHelper
import webview.ForwardClickListener
import webview.LinkOtherLoginRunnable
import app.ui.webview.RefreshingWebViewClient
import webview.VerifyStepRunnable

class WebViewFragment : LoginWebViewFragment() {
    private var binding: WebviewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = WebviewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        // The WebView is destroyed before super, so it must not be used after this point.
        webView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The WebView pauses after the fragment and resumes before it, so the fragment never runs
        // while the page is still paused.
        webView.onPause()
    }

    override fun onResume() {
        webView.onResume()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments the toolbar stays hidden.
        val useToolbar = arguments?.getBoolean(ARG_USE_TOOLBAR) ?: false
        binding?.webviewToolBar?.apply {
            visibility = useToolbar.toVisibility()
            if (useToolbar) {
                setNavigationIcon(R.drawable.ico_action_close)
                setNavigationOnClickListener(FinishClickListener(1, this@WebViewFragment))
            }
        }

        val useNavigationBar = arguments?.getBoolean(ARG_USE_NAVIGATION_BAR) ?: false
        binding?.webviewNavigationBar?.run {
            root.visibility = useNavigationBar.toVisibility()
            webviewBack.apply {
                setOnClickListener(BackClickListener(1, this@WebViewFragment))
            }
            webviewForward.apply {
                setOnClickListener(ForwardClickListener(this@WebViewFragment))
            }
            webviewRefresh.apply {
                // Refresh reloads the current page directly, with no listener class.
                setOnClickListener { webView.reload() }
            }
            webviewOutlink.apply {
                setOnClickListener(ClickActionListener(1, this@WebViewFragment))
            }
            webviewClose.apply {
                setOnClickListener(FinishClickListener(1, this@WebViewFragment))
            }
            // Both buttons start disabled because there is no history yet. refreshToolbar
            // recomputes them from canGoBack and canGoForward.
            webviewBack.isEnabled = false
            webviewForward.isEnabled = false
        }

        // If the URL argument is absent, nothing is loaded at all. If normalize returns null,
        // about:blank is loaded instead.
        arguments?.getString(ARG_URL)?.let { urlString ->
            val normalizedUrlString = UrlHelper.normalize(urlString) ?: "about:blank"
            // WebView sends these extra headers only on this request, not on later navigations
            // inside the page.
            webView.loadUrl(
                normalizedUrlString,
                hashMapOf("Device-Language" to LoginLanguage.getLoginLanguage())
            )
        }
    }

    override fun onSetupViews() {
        super.onSetupViews()
        binding?.webview?.let { webView ->
            this.webView = webView
        }
        // Configuration runs only after webView has been assigned from the binding above.
        loginWebViewOptions?.configure(webView)
        webLoginUrlSupport?.let { support ->
            webView.webViewClient = RefreshingWebViewClient(
                this,
                support,
                ::refreshToolbar
            )
        }
    }

    override fun didFinishConnect2StepVerify(isSuccess: Boolean) {
        // Posting through UiThread lets the runnable touch views whatever thread calls this
        // method.
        UiThread.post(VerifyStepRunnable(this, isSuccess))
    }

    override fun linkOtherLogin(otherLoginType: String, isShowAlert: Boolean, email: String?) {
        UiThread.post(LinkOtherLoginRunnable(this, otherLoginType, isShowAlert, email))
    }

    /**
     * Refresh is always re-enabled, while back and forward follow the WebView's current history,
     * for example back stays disabled on the first page.
     */
    fun refreshToolbar() {
        binding?.webviewNavigationBar?.run {
            webviewRefresh.isEnabled = true
            webviewBack.isEnabled = webView.canGoBack()
            webviewForward.isEnabled = webView.canGoForward()
        }
    }

    companion object {
        private const val TAG = "a"

        private const val ARG_URL = "WEB_VIEW_URL"
        private const val ARG_USE_TOOLBAR = "USE_TOOLBAR"
        private const val ARG_USE_NAVIGATION_BAR = "USE_NAVIGATION_BAR"

        /**
         * LoginModalWebViewActivity adds the fragment under this tag.
         */
        fun getFragmentTag(): String {
            return TAG
        }
    }
}
