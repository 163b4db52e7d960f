/*
 * Supplies the video capture error text that CaptureExceptionHandler logs with every failure.
 */
package webview.capture

internal object CaptureVideoErrorMessage : () -> String {
    override fun invoke(): String = "[Common] error while capture video"
}
