/*
 * Wraps a WebView in a FrameLayout together with a top header bar, a bottom navigation bar and an
 * error panel, all inflated from one binding, and passes navigation calls through to the inner
 * WebView. setWebViewMode is the central switch: it stores the mode in a StateFlow, shows or hides
 * the progress bar and error panel, picks the error icon and texts from current connectivity, and
 * emits a change event on the main dispatcher. Toolbar clicks go to WebToolbarActions, whose
 * getters return functions that are called at once with (). Property initializers and the init
 * block run in declaration order, so binding, settings and lifeCycleObserver exist only once init
 * has finished. The retry button's label, set by setWebViewMode, later decides what onRetryClick
 * does.
 */
package com.belmevik.core.web.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import app.webview.WebViewLifecycleObserver
import app.webview2.CoreWebChromeClient
import app.webview2.CoreWebViewClient
import app.webview3.WebViewDownloadListener
import app.webview4.sendChangeViewModeEvent
import app.login4.DownloadDelegate
import app.login4.ErrorViewDelegate
import app.login4.LoginCallback
import app.login4.WebToolbarActions
import app.login4.WebViewCallbacks
import app.util4.WebViewUserAgent
import ui.binding.WebContentBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import logging.Loggers

import com.belmevik.core.web.WebViewMode

/**
 * Every member that touches webView reads it through the lateinit binding, so none of them may run
 * before init has inflated it.
 */
class CoreWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    /**
     * The wrappers from here to addJavascriptInterface2 forward to the inner WebView, which is
     * private to this view.
     */
    fun getContentHeight(): Int{
        return webView.getContentHeight()
    }
    fun getOriginalUrl(): String?{
        return webView.getOriginalUrl()
    }
    fun getTitle(): String?{
        return webView.getTitle()
    }
    fun getUrl(): String?{
        return webView.getUrl()
    }
    fun loadUrl2(url: String) {
        webView.loadUrl(url)
    }
    @SuppressLint("JavascriptInterface")
    fun addJavascriptInterface2(obj: Any, interfaceName: String) {
        webView.addJavascriptInterface(obj, interfaceName)
    }
    fun setWebViewMode(webViewMode: WebViewMode) {
        // The mode is stored before any UI change, so currentMode reflects every call, including
        // modes that fall into the else branch.
        this._currentMode.value = webViewMode
        val errorMessageContainer = this.binding.errorMessageContainer
        val progress = this.binding.webContentProgress

        when (webViewMode) {
            WebViewMode.CONTENT -> {
                errorMessageContainer.root.visibility = View.GONE
                progress.visibility = View.GONE
            }
            // Only the progress bar is shown here; an error panel that is already visible stays
            // visible.
            WebViewMode.CONTENT_LOADING -> {
                progress.visibility = View.VISIBLE
            }
            WebViewMode.RETRY -> {
                showErrorView(webViewMode)
            }
            WebViewMode.PRE_ERROR, WebViewMode.ERROR -> {
                if (context != null) {
                    val connectivityManager =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    val networkCaps =
                        connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
                    // The four resource ids are unpacked in order: image, description, title,
                    // button text. With Wi-Fi or cellular transport, the web-error set with a
                    // go-back button is chosen. With no active network, the caps are null and the
                    // no-network set with a retry button is chosen.
                    val (image, renderMessageDescription, messageTitle, buttonText) = if (
                        networkCaps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                        || networkCaps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                    ) {
                        listOf(R.drawable.web_error_icon, R.string.web_error_message_desc, R.string.web_error_message_title, R.string.common_goback)
                    } else {
                        listOf(R.drawable.no_network_icon, R.string.NS_PLATFORMCOMMON_RETRY_NOT_NETWORK, R.string.NS_PLATFORMCOMMON_CHECK_NETWORK, R.string.NS_PLATFORMCOMMON_RETRY)
                    }

                    // run makes the Context the receiver, so getString and ContextCompat resolve
                    // against it.
                    context?.run {
                        val errorMessageContainer = binding.errorMessageContainer
                        errorMessageContainer.errorImage.setImageDrawable(ContextCompat.getDrawable(this, image))
                        errorMessageContainer.errorMessageDesc.text = getString(renderMessageDescription)
                        errorMessageContainer.errorMessageTitle.text = getString(messageTitle)
                        errorMessageContainer.networkFailMessageRetryButton.text = getString(buttonText)
                    }
                }

                // Called after the texts are set, so the panel appears already filled in.
                showErrorView(webViewMode)
            }
            else -> Unit
        }

        // A new Main scope is launched on every call and not awaited, so subscribers get the event
        // after this method returns.
        CoroutineScope(Dispatchers.Main).launch {
            sendChangeViewModeEvent(this@CoreWebView, webViewMode)
        }
    }
    /**
     * The bar buttons are refreshed only when a history step was actually taken; goForward2 does
     * the same.
     */
    fun goBack2() {
        if(webView.canGoBack()) {
            webView.goBack()
            updateBottomBarButtons()
        }
    }
    fun goForward2() {
        if(webView.canGoForward()) {
            webView.goForward()
            updateBottomBarButtons()
        }
    }


    /**
     * Refresh is always enabled; back and forward mirror the WebView's history at call time.
     */
    fun updateBottomBarButtons() = with(binding.webviewBottomBarContainer) {
        webviewRefresh.isEnabled = true
        webviewBack.isEnabled = webView.canGoBack()
        webviewForward.isEnabled = webView.canGoForward()
    }

    fun updateTopBarTitle() {
        if (!topBarVisible) return
        with(binding.webviewTopBarContainer) {
            // A null title returns before the description is touched, leaving the old URL text in
            // place.
            webHeaderTitle.text = getTitle() ?: return
            webHeaderDescription.text = getUrl()?.let {
                try {
                    // Only scheme and host are kept, so path, query, fragment and port are dropped
                    // from the shown URL.
                    Uri.parse(it).run {
                        Uri.Builder().scheme(scheme).authority(host).toString()
                    }
                } catch (e: UnsupportedOperationException) {
                    // If the URL cannot be reduced this way, the failure is logged and the
                    // description is set to empty.
                    log.error(e) { "URL structure is not hierarchical. URL : $it" }
                    ""
                }
            } ?: return
        }
    }
    /**
     * Refreshes the content of whichever bars are visible; their visibility itself is left
     * unchanged.
     */
    fun updateBarsVisibility() {
        if (topBarVisible) toolbarNavigationDelegate.getRefreshTopHeaderText()() // header update
        if (bottomBarVisible) updateBottomBarButtons() // navigation button update
    }
    fun reloadPage() {
        // Loading mode is set before reload so the progress bar shows while the page loads.
        setWebViewMode(WebViewMode.CONTENT_LOADING)
        webView.reload()
        updateBarsVisibility()
    }
    fun showErrorView(mode: WebViewMode) {
        val errorMessageContainer = binding.errorMessageContainer
        val progress = binding.webContentProgress
        progress.visibility = View.GONE
        errorMessageContainer.root.visibility = View.VISIBLE
        // In RETRY mode a progress spinner takes the button's place, so the user cannot press
        // retry twice while a reload runs.
        errorMessageContainer.networkFailMessageRetryButton.visibility =
            if (mode == WebViewMode.RETRY) View.GONE else View.VISIBLE
        errorMessageContainer.networkFailMessageRetryProgress.visibility =
            if (mode == WebViewMode.RETRY) View.VISIBLE else View.GONE
    }
    /**
     * A single callbacks object is shared by both the view client and the chrome client.
     */
    val clientDelegate = WebViewCallbacks()

    private val webViewClient = CoreWebViewClient(this, clientDelegate)
    private val webViewChromeClient = CoreWebChromeClient(this, clientDelegate)

    private val downloadListener = WebViewDownloadListener(this)

    /**
     * Null until init calls setWebViewMode(CONTENT).
     */
    private val _currentMode = MutableStateFlow<WebViewMode?>(null)
    val currentMode = _currentMode.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nobody is collecting is dropped.
     */
    val mutableChangeViewModeEvent = MutableSharedFlow<WebViewMode>()
    val changeViewModeEvent = mutableChangeViewModeEvent.asSharedFlow()

    /**
     * The top bar and the bottom bar's close button are mutually exclusive, so a close control is
     * always offered. The initializer sets the field without calling the setter, which is why init
     * applies the initial visibility by hand.
     */
    var topBarVisible = true
        set(value) {
            field = value
            binding.webviewTopBarContainer.root.visibility =
                if (field) View.VISIBLE else View.GONE

            binding.webviewBottomBarContainer.webviewClose.visibility =
                if (field) View.GONE else View.VISIBLE
        }

    var bottomBarVisible = true
        set(value) {
            field = value
            binding.webviewBottomBarContainer.root.visibility =
                if (field) View.VISIBLE else View.GONE
        }
    val toolbarNavigationDelegate = WebToolbarActions(this)
    /**
     * errorViewDelegate is told when go-back is pressed on the error panel with no history to
     * return to.
     */
    var customNavigationDelegate: LoginCallback? = null
    var downloadDelegate       : DownloadDelegate? = null
    var errorViewDelegate      : ErrorViewDelegate? = null
    /**
     * Assigned in init, wrapping the inner WebView.
     */
    lateinit var                 settings            : WebViewUserAgent

    private lateinit var binding: WebContentBinding

    val lifeCycleObserver: WebViewLifecycleObserver

    private val webView: WebView
        get() = binding.webview

    init {
        // Inflated without a parent and then attached with addView.
        binding = WebContentBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        binding.apply {
            with(errorMessageContainer) {
                networkFailMessageRetryButton.setOnClickListener {
                    onRetryClick()
                }
            }
            with(webviewTopBarContainer) {
                webHeaderViewClose.setOnClickListener{
                    onWebHeaderCloseAction()
                }
                webHeaderViewDown.setOnClickListener {
                    onWebHeaderAction()
                }
                root.visibility =
                    if (topBarVisible) View.VISIBLE else View.GONE
                // Fills the header once at construction, before any page loads.
                toolbarNavigationDelegate.getRefreshTopHeaderText()()
            }
            with(webviewBottomBarContainer) {
                webviewBack.setOnClickListener { toolbarNavigationDelegate.getDidSelectBack()() }
                webviewForward.setOnClickListener { toolbarNavigationDelegate.getDidSelectForward()() }
                webviewRefresh.setOnClickListener { toolbarNavigationDelegate.getDidSelectRefresh()() }
                webviewOutlink.setOnClickListener { toolbarNavigationDelegate.getDidSelectExport()() }
                webviewClose.setOnClickListener { toolbarNavigationDelegate.getDidSelectClose()() }
                webviewClose.visibility =
                    if (topBarVisible) View.GONE else View.VISIBLE
            }
        }
        // Built only after binding exists, because webView reads from it.
        lifeCycleObserver = WebViewLifecycleObserver(webView, webViewChromeClient)
        settings = WebViewUserAgent(webView)
        // WebView 설정 적용
        webView.webViewClient = webViewClient
        webView.webChromeClient = webViewChromeClient
        webView.setDownloadListener(downloadListener)
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        webView.overScrollMode = WebView.OVER_SCROLL_NEVER

        // JavaScript, DOM storage, database storage and geolocation are enabled, and media may
        // play without a user gesture.
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            // Pages lay out at their declared viewport width and start zoomed out to fit; pinch
            // zoom works, but the on-screen zoom buttons stay hidden.
            useWideViewPort = true
            loadWithOverviewMode = true
            // Compatibility mode lets the engine decide which insecure subresources may load on
            // secure pages.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            databaseEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }

        // 초기모드 설정
        setWebViewMode(WebViewMode.CONTENT)

        // 서드 파티 쿠키 허용
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }
    /**
     * Public, unlike the close handler below, so the header-down action can also be triggered from
     * outside.
     */
    fun onWebHeaderAction() {
        toolbarNavigationDelegate.getDidSelectTopBarDown()()
    }

    private fun onWebHeaderCloseAction() {
        toolbarNavigationDelegate.getDidSelectClose()()
    }

    /**
     * The action is chosen by comparing the button's displayed text with localized strings. The
     * label set by setWebViewMode therefore selects between retry and go-back, and any other text
     * does nothing.
     */
    private fun onRetryClick() = with(binding.errorMessageContainer.networkFailMessageRetryButton) {
        when (text) {
            context.getString(R.string.NS_PLATFORMCOMMON_RETRY) -> {
                // RETRY mode swaps the button for a spinner before reloading.
                setWebViewMode(WebViewMode.RETRY)
                webView.reload()
            }
            context.getString(R.string.common_goback) -> {
                if (webView.canGoBack()) {
                    // Loading mode is set before goBack so the progress bar covers the navigation.
                    setWebViewMode(WebViewMode.CONTENT_LOADING)
                    webView.goBack()
                } else {
                    errorViewDelegate?.onBackUnavailable()
                }
            }
            else -> Unit
        }
    }

    companion object {
        /**
         * One logger is shared by all instances; it is used only for URL parse failures.
         */
        private val log = Loggers.getLogger("Common WebView")
    }
}
