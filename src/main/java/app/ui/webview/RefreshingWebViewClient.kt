/*
 * A LoginWebViewClient that runs the given toolbar refresh after every finished page load, once
 * the superclass's onPageFinished has run.
 */
package app.ui.webview

import android.webkit.WebView
import app.login.flow.LoginWebViewClient
import com.belmevik.workslogin.ui.modal.WebViewFragment
import login.support.LoginUrlBuilder

internal class RefreshingWebViewClient(
    fragment: WebViewFragment,
    urlBuilder: LoginUrlBuilder,
    private val refreshToolbar: () -> Unit
) : LoginWebViewClient(fragment, urlBuilder) {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        refreshToolbar()
    }
}
