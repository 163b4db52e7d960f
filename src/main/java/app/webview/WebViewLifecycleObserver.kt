/*
 * Ties a WebView to a lifecycle owner. Resume and pause are forwarded to the view and its timers,
 * which are shared by every WebView in the process. Destroy tears down the view and then dismisses
 * the chrome client's active dialog.
 */
package app.webview

import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.webview2.CoreWebChromeClient

class WebViewLifecycleObserver(
    private val webView: WebView,
    private val chromeClient: CoreWebChromeClient
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        webView.onResume()
        webView.resumeTimers()
    }

    override fun onPause(owner: LifecycleOwner) {
        webView.onPause()
        webView.pauseTimers()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        webView.destroy()
        chromeClient.dismissActiveDialog() // dialog 해제
    }
}
