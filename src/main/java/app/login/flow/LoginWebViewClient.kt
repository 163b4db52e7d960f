/*
 * Watches the login web view's page loads and navigation requests to drive the login flow. When a
 * page finishes loading, its URL is compared with the login/mSuccess and login/mFail paths under
 * the auth server URL. On success the URL is parsed into a LoginSuccessResult and handed to the
 * fragment; on failure the web history and cookies are cleared. Navigation requests are checked in
 * order: first the close and logout custom URLs, then intent handling, then identifier markers in
 * the URL fragment. These markers send the link to an outside opener or to a modal web view
 * activity. Load errors are only logged.
 */
package app.login.flow

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.cookie2.WorksCookieManager
import app.links.UriOpener
import app.login.LoginManager
import com.belmevik.workslogin.common.core.CustomUriIdentifier
import com.belmevik.workslogin.common.core.WebCustomUrl
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.ui.modal.LoginModalWebViewActivity
import intent.url.UrlIntentHandler
import login.support.LoginUrlBuilder
import logging.Logger2
import logging.LoggerFactory

internal open class LoginWebViewClient(
    private val loginDefaultWebViewFragment: LoginWebViewFragment,
    private val loginUrlSupport: LoginUrlBuilder
) : WebViewClient() {

    /**
     * Finishes the hosting activity only when the fragment is attached and the activity is neither
     * finishing nor destroyed, so a later call does nothing.
     */
    fun close() {
        val activity = loginDefaultWebViewFragment.activity
        if (activity != null) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        log.info(LoadFinishedMessage(url))

        // Empty URLs and about:blank are logged, but they skip the base call and both path checks.
        if (url.isNullOrEmpty() || url == "about:blank") {
            return
        }

        super.onPageFinished(view, url)

        // Rebuilt on every finish by appending the segments login and mSuccess to the auth server
        // URL.
        val successUrl = Uri.parse(loginUrlSupport.authServerUrl())
            .buildUpon().appendPath("login")
            .appendPath("mSuccess").toString()
        if (LoginUrlBuilder.isSamePath(url, successUrl)) {
            val data = LoginSuccessResult.valueOf(url)
            loginDefaultWebViewFragment.onLoginSuccess(data)
        } else {
            // Checked only when the page is not the success page; a failed login drops the web
            // view's back history and the cookies held by the configured cookie manager.
            val failUrl = Uri.parse(loginUrlSupport.authServerUrl())
                .buildUpon().appendPath("login")
                .appendPath("mFail").toString()
            if (LoginUrlBuilder.isSamePath(url, failUrl)) {
                loginDefaultWebViewFragment.webView.clearHistory()
                WorksCookieManager(loginDefaultWebViewFragment.loginSdk.configuration).clearCookies()
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        log.info(LoadStartMessage(url))

        if (url.isNullOrEmpty() || url == "about:blank") {
            return
        }

        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Unknown errors and subresource failures are logged at error level, while other
        // main-frame failures are logged only as warnings; neither case changes navigation.
        if (error.errorCode == ERROR_UNKNOWN || !request.isForMainFrame) {
            log.error(ResourceErrorMessage(error, request))
        } else {
            log.warn(MainFrameErrorMessage(error, request))
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val requestUrl = request?.url.toString()

        // Branches are tried in order, so the close and logout URLs are handled before the empty
        // check and before any intent or identifier handling; returning true stops the web view
        // from loading the URL itself.
        return when {
            WebCustomUrl.CLOSE.matchesCustomUrl(requestUrl) -> {
                close()
                true
            }
            WebCustomUrl.LOGOUT.matchesCustomUrl(requestUrl) -> {
                // With no fragment context the logout call is skipped, but the request is still
                // consumed; either logout outcome closes the activity.
                loginDefaultWebViewFragment.context?.let { context ->
                    LoginManager.getInstance(context)
                }?.logout(
                    context = loginDefaultWebViewFragment.context,
                    onSuccess = { close() },
                    onFailure = { close() }
                )
                true
            }
            requestUrl.isEmpty() -> false
            else -> {
                val intentHandler = UrlIntentHandler(requestUrl)
                // When the intent handler takes the URL, the web view does not load it and no
                // identifier checks run.
                if (intentHandler.handleUrl(loginDefaultWebViewFragment.activity, view)) return true

                // Every identifier value is taken out of the fragment, and the URL is rebuilt with
                // the result.
                val mSuccessCustomUrl = Uri.parse(requestUrl)
                val mSuccessCustomUrlFragment = mSuccessCustomUrl.fragment?.let {
                    CustomUriIdentifier.values().fold(it) { acc, identifier -> acc.replace(identifier.value, "") }
                }
                // This cleaned URL is the one opened by the identifier branches below.
                val requestCustomUrl = mSuccessCustomUrl.buildUpon().fragment(mSuccessCustomUrlFragment).toString()
                // The identifier is chosen from the unmodified URL; when several values appear,
                // the first in CustomUriIdentifier.values() order wins, and a URL without a
                // fragment gives null.
                val identifier = Uri.parse(requestUrl).fragment?.let { fragment ->
                    CustomUriIdentifier.values()
                        .firstOrNull { it: CustomUriIdentifier -> fragment.contains(it.value, false) == true }
                }
                when (identifier) {
                    // External-browser and out-link markers open the cleaned URL outside the web
                    // view through UriOpener.
                    CustomUriIdentifier.EXT_BROWSER, CustomUriIdentifier.OUT_LINK -> {
                        UriOpener.openUri(
                            loginDefaultWebViewFragment.activity,
                            Uri.parse(requestCustomUrl)
                        )
                        true
                    }
                    // In-link markers open the cleaned URL in a modal web view activity with no
                    // toolbar but with a navigation bar; if the fragment has no activity nothing
                    // starts, yet the request is still consumed.
                    CustomUriIdentifier.IN_LINK -> {
                        loginDefaultWebViewFragment.activity?.startActivity(
                            LoginModalWebViewActivity.createIntent(
                                context = loginDefaultWebViewFragment.activity,
                                url = requestCustomUrl,
                                useToolbar = false,
                                useNavigationBar = true
                            )
                        )
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }
    }

    companion object {
        private val log: Logger2 = LoggerFactory.getLogger("Login")
    }
}
