/*
 * Passes WebView chrome events to a WebViewCallbacks delegate and shows JavaScript alert and
 * confirm prompts as AlertDialogs. Custom view, permission, geolocation and file chooser events go
 * straight to functions the delegate supplies, while console messages are only logged. showDialog
 * records the dialog it builds and the JsResult it serves in two fields. dismissActiveDialog later
 * reads those fields to close a prompt that is still on screen and answer its result.
 */
package app.webview2

import android.net.Uri
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import app.login4.WebViewCallbacks
import com.belmevik.core.web.presenter.CoreWebView
import logging.LoggerFactory

class CoreWebChromeClient(private val coreWebView: CoreWebView, private val delegate: WebViewCallbacks) : WebChromeClient() {
    companion object {
        private val log = LoggerFactory.getLogger("Common WebView")
    }

    /**
     * Holds the dialog most recently built by showDialog. The dismiss listener resets it to null
     * when that dialog closes.
     */
    private var activeDialog: AlertDialog? = null
    /**
     * Holds the JsResult paired with activeDialog so dismissActiveDialog can confirm it. Only
     * dismissActiveDialog clears it.
     */
    private var activeDialogBoundResult: JsResult? = null

    /**
     * Drops the requested orientation and handles the view exactly like the two-argument overload.
     */
    override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) {
        onShowCustomView(view, callback)
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        log.log { "show CustomView" }
        delegate.getOnShowCustomView()(view, callback)
    }

    override fun onHideCustomView() {
        log.log { "hide CustomView" }
        delegate.getOnHideCustomView()()
    }

    /**
     * Returning true tells WebView the prompt is handled here, so one of the dialog listeners must
     * later confirm or cancel the result.
     */
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        showDialog(message, result, true)
        return true
    }

    /**
     * Works like onJsAlert but adds a Cancel button. Both Cancel and cancelling the dialog make
     * the script's confirm() return false.
     */
    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        showDialog(message, result, false)
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        delegate.getOnPermissionRequest()(request)
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        delegate.getOnGeolocationPermissionsShowPrompt()(origin, callback)
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        log.log { "onShowFileChooser" }
        return delegate.getOnShowFileChooser()(filePathCallback, fileChooserParams)
    }

    /**
     * Returning true marks the message as handled, so WebView does not report it through its own
     * default path.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        log.log {
            consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + ", of " + consoleMessage.sourceId()
        }
        return true
    }

    // Closes a still-open JS dialog, confirming its pending result first.
    fun dismissActiveDialog() {
        val dialog = activeDialog
        if (dialog != null) {
            // Only a dialog that is still visible gets its result confirmed. Otherwise the two
            // references are just cleared.
            if (dialog.isShowing) {
                // The result is confirmed first because dismiss() does not fire the cancel
                // listener, so nothing else would answer the pending result.
                activeDialogBoundResult?.confirm()
                activeDialog?.dismiss()
            }
            activeDialog = null
            activeDialogBoundResult = null
        }
    }

    // Shows an alert (OK only) or a confirm (OK/Cancel) dialog bound to the JS result.
    fun showDialog(message: String, result: JsResult, isAlert: Boolean) {
        // With no context, nothing is built and the method returns before either field is set.
        val context = coreWebView.getContext() ?: return
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setOnDismissListener { activeDialog = null }
        // The cancel listener is attached to alert and confirm dialogs alike, so cancelling either
        // one cancels the result.
        builder.setOnCancelListener(AlertCancelListener(result))
        if (isAlert) {
            // An alert gets a single OK button that confirms the result.
            builder.setPositiveButton(R.string.core_web_client_common_button_ok, AlertConfirmListener(result))
        } else {
            builder.setPositiveButton(R.string.core_web_client_confirm_button_ok, ConfirmOkListener(result))
            builder.setNegativeButton(R.string.core_web_client_common_button_cancel, ConfirmCancelListener(result))
        }
        // Both fields are set before show(), so dismissActiveDialog can find the dialog as soon as
        // it is on screen.
        activeDialog = builder.create()
        activeDialogBoundResult = result
        val dialog = activeDialog
        dialog?.show()
    }
}
