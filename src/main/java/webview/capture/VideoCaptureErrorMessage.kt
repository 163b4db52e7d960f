/*
 * Function object that returns a fixed video capture error message.
 */
package webview.capture

object VideoCaptureErrorMessage : () -> String {
    override fun invoke(): String {
        return "[Common] error while capture video"
    }
}
