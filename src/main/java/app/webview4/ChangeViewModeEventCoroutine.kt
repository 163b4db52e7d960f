/*
 * Emits the new view mode on the web view's change event, then updates its bar visibility.
 */
package app.webview4

import com.belmevik.core.web.WebViewMode
import com.belmevik.core.web.presenter.CoreWebView

suspend fun sendChangeViewModeEvent(view: CoreWebView, viewMode: WebViewMode) {
    view.mutableChangeViewModeEvent.emit(viewMode)
    view.updateBarsVisibility()
}
