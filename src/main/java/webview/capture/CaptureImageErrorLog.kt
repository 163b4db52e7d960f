/*
 * Supplies the fixed image capture error text as a string provider called on demand.
 */
package webview.capture

internal object CaptureImageErrorLog : () -> String {
    override fun invoke(): String = "[Common] error while capture image"
}
