/*
 * Creates an offscreen WebView wired to the handler's LogoutWebViewClient and loads the auth
 * server's logout/mLogout page. run returns at once, and the outcome arrives only through the
 * client's callbacks.
 */
package app.auth.logout

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import android.widget.LinearLayout

internal class StartWebViewLogoutCoroutine(
    private val context: Context,
    private val handler: LogoutWebViewHandler,
    private val userAgent: String,
) {

    fun run() {
        LogoutWebViewHandler.log.a(LogoutStartMessage())

        val webView = WebView(context)
        webView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
        )
        // Set before loadUrl so onPageStarted sees the first navigation.
        webView.webViewClient = handler.LogoutWebViewClient()

        webView.settings.apply {
            javaScriptEnabled = true

            // An empty userAgent keeps the WebView's default user agent. Inside apply, a bare
            // userAgent would be the settings' own (an Int).
            val userAgent = this@StartWebViewLogoutCoroutine.userAgent
            if (userAgent.isNotEmpty()) {
                userAgentString = userAgent
            }
        }

        webView.resumeTimers()
        // Passing true also deletes disk-cached files, not only memory.
        webView.clearCache(true)
        webView.clearHistory()

        // Each appendPath adds an encoded segment, so a base path /a becomes /a/logout/mLogout.
        val url = Uri.parse(handler.loginUrlSupport.authServerUrl())
            .buildUpon()
            .appendPath("logout")
            .appendPath("mLogout")
            .toString()

        webView.loadUrl(url)
    }
}
