/*
 * Holds the toolbar's seven zero-argument actions as replaceable function values, and gives each
 * one a default when the instance is built. Back, forward, refresh and top-header refresh each
 * keep the web view passed to the constructor and call one of its methods. Export, close and
 * top-bar-down start as objects that do nothing until a setter replaces them. Callers fetch an
 * action through its getter and invoke it. Only export, close and top-bar-down have setters, so
 * the four web-view actions stay in place for the life of the instance.
 */
package app.login4

import com.belmevik.core.web.presenter.CoreWebView

class WebToolbarActions(webView: CoreWebView) {

    /**
     * This is a stateless singleton, and calling it does nothing. It remains the close action
     * until setDidSelectClose assigns a handler.
     */
    object CloseDefault : Function0<Unit> {
        override fun invoke() {
        }
    }

    /**
     * The action keeps its own reference to the web view, so it still works after being handed out
     * through getDidSelectBack.
     */
    class BackAction(private val webView: CoreWebView) : Function0<Unit> {
        override fun invoke() {
            webView.goBack2()
        }
    }

    object ExportDefault : Function0<Unit> {
        override fun invoke() {
        }
    }

    class ForwardAction(private val webView: CoreWebView) : Function0<Unit> {
        override fun invoke() {
            webView.goForward2()
        }
    }

    class RefreshAction(private val webView: CoreWebView) : Function0<Unit> {
        override fun invoke() {
            webView.reloadPage()
        }
    }

    object TopBarDownDefault : Function0<Unit> {
        override fun invoke() {
        }
    }

    class TopHeaderRefreshAction(private val webView: CoreWebView) : Function0<Unit> {
        override fun invoke() {
            webView.updateTopBarTitle()
        }
    }

    // 프로퍼티 선언
    private var didSelectBack: Function0<Unit> = BackAction(webView)
    private var didSelectForward: Function0<Unit> = ForwardAction(webView)
    private var didSelectRefresh: Function0<Unit> = RefreshAction(webView)
    private var didSelectExport: Function0<Unit> = ExportDefault
    private var didSelectClose: Function0<Unit> = CloseDefault
    private var didSelectTopBarDown: Function0<Unit> = TopBarDownDefault
    private var refreshTopHeaderText: Function0<Unit> = TopHeaderRefreshAction(webView)

    // Public getters/setters
    fun getDidSelectBack() = didSelectBack
    
    /**
     * The handler can be stored in a Function0<Unit> field, so ExportSelectionHandler must be a
     * subtype of it. From then on, getDidSelectExport returns this handler in place of the no-op.
     */
    fun setDidSelectExport(action: ExportSelectionHandler) {
        didSelectExport = action
    }

    fun getDidSelectForward() = didSelectForward

    fun getDidSelectRefresh() = didSelectRefresh

    fun getDidSelectExport() = didSelectExport

    fun setDidSelectClose(action: CloseSelectionHandler) {
        didSelectClose = action
    }

    fun getDidSelectClose() = didSelectClose

    fun setDidSelectTopBarDown(action: TopBarDownSelectionHandler) {
        didSelectTopBarDown = action
    }

    fun getDidSelectTopBarDown() = didSelectTopBarDown

    fun getRefreshTopHeaderText() = refreshTopHeaderText
}
