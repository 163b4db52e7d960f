/*
 * A coroutine exception handler that logs any uncaught failure through FileChooser's shared
 * logger, always with the video capture error message.
 */
package webview.capture

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CaptureExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        FileChooser.log.d(exception, CaptureVideoErrorMessage)
    }
}
