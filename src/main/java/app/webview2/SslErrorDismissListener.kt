/*
 * On a dialog button click, routes the SslErrorHandler to the owner's cancelSslError. The button
 * index is ignored.
 */
package app.webview2

import android.content.DialogInterface
import android.webkit.SslErrorHandler

internal class SslErrorDismissListener(private val owner: CoreWebViewClient, private val handler: SslErrorHandler) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.cancelSslError(handler)
    }
}
