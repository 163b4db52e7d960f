/*
 * Confirms the bound JavaScript result when its button is clicked, so the script's confirm()
 * returns true.
 */
package app.webview2

import android.content.DialogInterface
import android.webkit.JsResult

internal class ConfirmOkListener(private val result: JsResult) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        result.confirm()
    }
}
