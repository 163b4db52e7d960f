/*
 * When an SSL error dialog is cancelled, hands its SslErrorHandler to the owning client's
 * cancelSslError rather than acting itself.
 */
package app.webview2

import android.content.DialogInterface
import android.webkit.SslErrorHandler

internal class SslErrorCancelListener(private val owner: CoreWebViewClient, private val handler: SslErrorHandler) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        owner.cancelSslError(handler)
    }
}
