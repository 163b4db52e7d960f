/*
 * Cancels the bound JavaScript result when its dialog is cancelled, for example by a back press.
 */
package app.webview2

import android.content.DialogInterface
import android.webkit.JsResult

internal class AlertCancelListener(private val result: JsResult) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        result.cancel()
    }
}
