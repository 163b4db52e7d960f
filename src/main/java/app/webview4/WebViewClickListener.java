/*
 * Forwards every click on the view it is attached to to the held CoreWebView's onWebHeaderAction,
 * ignoring which view was clicked.
 */
package app.webview4;

import android.view.View;

import com.belmevik.core.web.presenter.CoreWebView;

public final class WebViewClickListener implements View.OnClickListener {
    public final CoreWebView webView;

    public WebViewClickListener(CoreWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View view) {
        this.webView.onWebHeaderAction();
    }
}
