/*
 * Returns the image capture error message as a string each time it is invoked.
 */
package webview.capture

internal object CaptureImageErrorMessage : () -> String {
    override fun invoke(): String = "[Common] error while capture image"
}
