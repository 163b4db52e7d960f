/*
 * On any button click of the HTTP auth dialog, passes the handler to the owner's cancelHttpAuth,
 * ignoring which button fired.
 */
package app.webview2

import android.content.DialogInterface
import android.webkit.HttpAuthHandler

internal class HttpAuthDismissListener(private val owner: CoreWebViewClient, private val handler: HttpAuthHandler) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.cancelHttpAuth(handler)
    }
}
