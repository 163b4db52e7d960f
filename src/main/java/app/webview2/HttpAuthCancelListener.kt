/*
 * When an HTTP auth dialog is cancelled, hands its HttpAuthHandler to the owning client's
 * cancelHttpAuth rather than acting itself.
 */
package app.webview2

import android.content.DialogInterface
import android.webkit.HttpAuthHandler

internal class HttpAuthCancelListener(private val owner: CoreWebViewClient, private val handler: HttpAuthHandler) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        owner.cancelHttpAuth(handler)
    }
}
