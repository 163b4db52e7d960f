/*
 * Confirms the bound JavaScript result on any button click, ignoring which button was pressed.
 */
package app.webview2

import android.content.DialogInterface
import android.webkit.JsResult

internal class AlertConfirmListener(private val result: JsResult) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        result.confirm()
    }
}
