/*
 * Calls proceed on the SslErrorHandler when its button is clicked, so loading continues despite
 * the SSL error.
 */
package app.webview2

import android.content.DialogInterface
import android.webkit.SslErrorHandler

internal class SslErrorProceedListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler.proceed()
    }
}
