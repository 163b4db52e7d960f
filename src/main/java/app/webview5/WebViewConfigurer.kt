/*
 * Applies one fixed setup to a WebView. It turns on both scroll bars, sets the overscroll mode and
 * the configured user agent, and enables JavaScript, DOM storage and database storage. It also
 * turns on wide viewport with overview mode and never allows mixed content.
 */
package app.webview5

import android.webkit.WebSettings
import android.webkit.WebView
import com.belmevik.workslogin.config.Configuration

class WebViewConfigurer(private val configuration: Configuration) {
    fun configure(view: WebView) {
        view.isVerticalScrollBarEnabled = true
        view.isHorizontalScrollBarEnabled = true
        view.overScrollMode = 2
        val settings = view.settings
        val ua = configuration.userAgentForWebView
        settings.setUserAgentString(ua)
        settings.setJavaScriptEnabled(true)
        settings.setDomStorageEnabled(true)
        // Together with overview mode, this lays the page out at its viewport width and zooms out
        // so it fits the WebView's width.
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        settings.setDatabaseEnabled(true)
        return
    }
}
