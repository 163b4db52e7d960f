/*
 * Reads and replaces the user agent string in the wrapped WebView's settings.
 */
package app.util4

import android.webkit.WebView

class WebViewUserAgent (private val webView: WebView) {
    fun getUserAgent(): String {
        return webView.settings.userAgentString
    }

    fun setUserAgent(userAgent: String) {
        webView.settings.userAgentString = userAgent
    }
}
