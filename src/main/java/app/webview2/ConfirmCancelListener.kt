/*
 * Cancels the bound JavaScript result when its button is clicked, so the script's confirm()
 * returns false.
 */
package app.webview2

import android.content.DialogInterface
import android.webkit.JsResult

internal class ConfirmCancelListener(private val result: JsResult) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        result.cancel()
    }
}
