/*
 * Acts as the WebView's client, turning WebView load events into CoreWebView mode changes and
 * showing its own dialogs for HTTP authentication and SSL errors. A main-frame load error sets the
 * mode to PRE_ERROR, and onPageFinished then settles it into ERROR or CONTENT. When CoreWebView
 * has a customNavigationDelegate, shouldOverrideUrlLoading routes URLs to it before deferring to
 * the WebViewCallbacks delegate. Every other callback does its own handling first and then
 * forwards the same arguments to the matching WebViewCallbacks function.
 */
package app.webview2

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.WebViewDatabase

import androidx.appcompat.app.AlertDialog

import app.login4.WebViewCallbacks

import com.belmevik.core.web.WebViewMode
import com.belmevik.core.web.presenter.CoreWebView
import com.belmevik.core.web.url.CoreWebURLTag
import com.belmevik.core.web.url.WebCustomUrl

import logging.LoggerFactory

import ui.binding.WebAuthDialogBinding

/**
 * coreWebView supplies the context, window token and mode state that this client reads and
 * changes. delegate receives a copy of each event after this class has handled it.
 */
class CoreWebViewClient(
    private val coreWebView: CoreWebView,
    private val delegate: WebViewCallbacks,
) : WebViewClient() {

    /**
     * 에러 처리.
     */
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        super.onReceivedError(view, request, error)

        // Only main-frame failures with a known error code change the mode; subresource failures
        // and ERROR_UNKNOWN are only logged. PRE_ERROR is a marker that onPageFinished later turns
        // into ERROR.
        if (error.errorCode != ERROR_UNKNOWN && request.isForMainFrame) { // WebView 에러 타입 : UnKnown
            coreWebView.setWebViewMode(WebViewMode.PRE_ERROR)
            log.info {
                "onReceivedError for Main Frame : ERCD : ${error.errorCode}, DESC : ${error.description}, URL : ${request.url}"
            }
        } else {
            log.error {
                "onReceivedError : ERCD : ${error.errorCode}, DESC : &${error.description}, URL : ${request.url}"
            }
        }

        // Runs in both branches, so the delegate sees subresource errors too.
        delegate.getOnReceivedError()(request, error)
    }

    /**
     * HTTP 에러 처리.
     */
    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        log.info {
            "onReceivedHttpError : requestUrl : ${request.url}, errorCode : ${errorResponse.statusCode}, ResponsePhrase : ${errorResponse.reasonPhrase}"
        }

        super.onReceivedHttpError(view, request, errorResponse)

        delegate.getOnReceivedHttpError()(request, errorResponse)
    }

    override fun onLoadResource(view: WebView, url: String) {
        log.debug { "onLoadResource : $url" }
        super.onLoadResource(view, url)
        delegate.getOnLoadResource()(url)
    }


    override fun onPageFinished(view: WebView?, url: String?) {
        log.debug { "onPageFinished : $url" }
        super.onPageFinished(view, url)

        // Mode transition on finish: PRE_ERROR or ERROR becomes ERROR, and anything else becomes
        // CONTENT. For example, a failed main-frame load goes PRE_ERROR, then ERROR here. Within
        // this class nothing moves the mode out of ERROR once it is set.
        when(coreWebView.currentMode.value) {
            WebViewMode.PRE_ERROR, WebViewMode.ERROR -> {
                coreWebView.setWebViewMode(WebViewMode.ERROR)
            }
            else -> {
                coreWebView.setWebViewMode(WebViewMode.CONTENT)
            }
        }

        delegate.getOnPageFinished()(url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favIcon: Bitmap?) {
        log.debug { "onPageStarted : $url" }
        super.onPageStarted(view, url, favIcon)

        delegate.getOnPageStarted()(url)
    }

    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        log.debug { "onReceivedClientCertRequest" }
        super.onReceivedClientCertRequest(view, request)

        delegate.getOnReceivedClientCertRequest()(request)
    }

    override fun onReceivedLoginRequest(
        view: WebView,
        realm: String,
        account: String?,
        args: String,
    ) {
        log.debug { "onReceivedLoginRequest" }
        super.onReceivedLoginRequest(view, realm, account, args)

        delegate.getOnReceivedLoginRequest()(realm, account, args)
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String,
    ) {
        log.debug { """onReceivedHttpAuthRequest : host : $host, realm : $realm""" }

        // Saved credentials are looked up only when the handler allows it, and they are used only
        // if exactly two entries (username, password) come back. Otherwise the user is prompted.
        val storedAuth = if (handler.useHttpAuthUsernamePassword()) {
            WebViewDatabase.getInstance(view.context).getHttpAuthUsernamePassword(host, realm)
        } else null

        if (storedAuth != null && storedAuth.size == 2) {
            handler.proceed(storedAuth[0], storedAuth[1])
        } else {
            val context = coreWebView.context
            var dialog: Dialog? = null

            // With a null context no dialog is built, and this method neither proceeds nor cancels
            // the handler.
            if (context != null) {
                val binding = WebAuthDialogBinding.inflate(LayoutInflater.from(context))

                // Puts the host on the first line and the localized prompt on the second;
                // trimIndent strips the shared leading whitespace.
                val message = """
            $host
            ${context.getString(R.string.snavi_auth_message)}
            """.trimIndent()

                // Cancel and back both route through cancelHttpAuth. OK stores the typed
                // credentials, proceeds and reloads the page.
                dialog = AlertDialog.Builder(context)
                    .setTitle(R.string.snavi_auth_title)
                    .setView(binding.root)
                    .setMessage(message)
                    .setOnCancelListener { cancelHttpAuth(handler) }
                    .setPositiveButton(R.string.text_ok) { _, _ ->
                        onAuthDialogPositiveClick(binding,
                            context,
                            host,
                            realm,
                            handler,
                            this)
                    }
                    .setNegativeButton(R.string.text_cancel) { _, _ -> cancelHttpAuth(handler) }
                    .create()
            }

            dialog?.show()
        }

        // Called right after the dialog is shown and before the user answers, so the delegate gets
        // the handler while it is still unresolved.
        delegate.getOnReceivedHttpAuthRequest()(handler, host, realm)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // With no request there is nothing to route, and false lets the WebView load normally.
        val uri = request?.url ?: return false

        log.debug { """shouldOverrideUrlLoading : $uri""" }

        val uriString = uri.toString()

        // WebCustomUrl 처리는 delegate 설정 유무에 영향받는다.
        coreWebView.customNavigationDelegate?.let { delegate ->
            when {
                // Custom URLs are matched by prefix. CLOSE closes through the navigation delegate.
                // LOGOUT is consumed with no further action, so the WebView does not load it.
                WebCustomUrl.CLOSE.matchesCustomUrlPrefix(uriString) -> {
                    log.debug { "custom url : close" }
                    delegate.close()
                    return true
                }
                WebCustomUrl.LOGOUT.matchesCustomUrlPrefix(uriString) -> {
                    log.debug { "custom url : logout" }
                    return true
                }
                else -> { /* Do Nothing */
                }
            }
        }

        // shouldOverrideUrlLoading 을 호출할 때 url fragment 에 따라서 image, in link, out link, external browser 를 호출.
        val url = uri.toString()

        // Routing by fragment tag: IMAGE goes to navigateTo, IN_LINK to openUrl, OUT_LINK to
        // showError and EXT_BROWSER to showWarning. Each of these returns true so the WebView
        // itself does not load the URL.
        coreWebView.customNavigationDelegate?.let { navigationDelegate ->
            when (getFragmentType(url)) {
                CoreWebURLTag.IMAGE -> {
                    navigationDelegate.navigateTo(url)
                    return true
                }
                CoreWebURLTag.IN_LINK -> {
                    navigationDelegate.openUrl(url)
                    return true
                }
                CoreWebURLTag.OUT_LINK -> {
                    navigationDelegate.showError(url)
                    return true
                }
                CoreWebURLTag.EXT_BROWSER -> {
                    navigationDelegate.showWarning(url)
                    return true
                }
                else -> { /* Do Nothing */
                }
            }
        }

        // url 이 http(s) 가 아니라면 따로 처리한다.
        uri.toString().also { urlString ->
            coreWebView.customNavigationDelegate?.let { delegate ->
                val url = Uri.parse(urlString)
                // Any scheme other than http or https, including a missing scheme, is handed to
                // navigateTo. For example, a "tel:" URL is never loaded by the WebView.
                if (url.scheme != "http" && url.scheme != "https") {
                    delegate.navigateTo(urlString)
                    return true
                }
            }
        }

        // Reached only when nothing above consumed the URL; without a customNavigationDelegate,
        // every URL ends up here.
        return delegate.getShouldOverrideUrlLoading()(uri)
    }

    /**
     * url fragment 가 시작하는 태그를 찾는다.
     */
    private fun getFragmentType(url: String): CoreWebURLTag? {
        // Tags are tried in enum declaration order and the first prefix match wins, so a tag whose
        // value prefixes another's shadows any tag declared after it. The match is case-sensitive,
        // and a URL with no fragment yields null.
        val fragment = Uri.parse(url).fragment
        for (urlTag in CoreWebURLTag.values()) {
            if (fragment != null && fragment.startsWith(urlTag.value, false)) {
                return urlTag
            }
        }
        return null
    }

    /**
     * WebView 에서 SSL error 처리.
     */
    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError,
    ) {
        log.info { """onReceivedSslError : $error""" }

        val context = coreWebView.context
        var dialog: Dialog? = null

        if (context != null) {
            val url = error.url
            // Long URLs are cut for display. A 100-character URL shows its first 70 characters
            // plus "...", which makes 73 characters.
            val showUrl = if (url.length > MAX_SHOW_URL_LENGTH) {
                TextUtils.substring(url, 0, MAX_SHOW_URL_LENGTH) + "..."
            } else {
                url
            }
            // The URL is HTML-encoded before it goes into the HTML-formatted message, so
            // characters such as '<' or '&' appear as text rather than markup. The detail string
            // is formatted into the main message.
            val message = Html.fromHtml(
                context.getString(R.string.snavi_common_webview_ssl_error_message,
                    context.getString(R.string.snavi_common_webview_ssl_error_detail_message,
                        TextUtils.htmlEncode(showUrl))),
                Html.FROM_HTML_MODE_LEGACY
            )

            // The load continues only on the proceed button. Cancel and back both reject the
            // certificate and set the mode to ERROR. With a null context no dialog appears and the
            // handler is left unresolved here.
            dialog = AlertDialog.Builder(context)
                .setTitle(R.string.snavi_common_webview_ssl_error_title)
                .setMessage(message)
                .setOnCancelListener { cancelSslError(handler) }
                .setPositiveButton(R.string.snavi_common_webview_ssl_error_proceed) { _, _ ->
                    handler.proceed()
                }
                .setNegativeButton(R.string.text_cancel) { _, _ -> cancelSslError(handler) }
                .create()
        }

        dialog?.show()

        // As with HTTP auth, the delegate receives the handler while the dialog may still be open.
        delegate.getOnReceivedSslError()(handler, error)
    }

    /**
     * Rejects the auth challenge and hides the soft keyboard that the username and password fields
     * may have opened. It then puts the view in ERROR mode.
     */
    fun cancelHttpAuth(handler: HttpAuthHandler) {
        handler.cancel()

        (coreWebView.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(coreWebView.windowToken, 0)

        coreWebView.setWebViewMode(WebViewMode.ERROR)
    }

    /**
     * Rejects the certificate and puts the view in ERROR mode, so the user sees the error state
     * rather than a blank page.
     */
    fun cancelSslError(handler: SslErrorHandler) {
        handler.cancel()

        coreWebView.setWebViewMode(WebViewMode.ERROR)
    }

    companion object {
        private val log = LoggerFactory.getLogger("Common WebView")

        /**
         * The limit, in characters, on how much of the failing URL the SSL dialog shows.
         */
        private const val MAX_SHOW_URL_LENGTH = 70

        /**
         * The companion has no instance, so the client is passed in to reach coreWebView.
         * Credentials are saved under the host and realm pair, which lets a later challenge for
         * the same pair proceed without a dialog if the handler allows stored credentials.
         */
        private fun onAuthDialogPositiveClick(
            binding: WebAuthDialogBinding,
            context: Context,
            host: String,
            realm: String,
            handler: HttpAuthHandler,
            client: CoreWebViewClient,
        ) {
            val username = binding.webAuthDialogUsername.text.toString()
            val password = binding.webAuthDialogPassword.text.toString()

            WebViewDatabase.getInstance(context)
                .setHttpAuthUsernamePassword(host, realm, username, password)

            handler.proceed(username, password)

            // The page is reloaded after proceeding, which sends a fresh request.
            client.coreWebView.reloadPage()
        }
    }
}
