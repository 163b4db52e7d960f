package webview.capture

import android.net.Uri
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Installed in the coroutines that start a pick or a capture: a failure there is logged and answers
 * the waiting caller with no result, so that it does not stay suspended.
 */
class GetContentsExceptionHandler(private val continuation: CancellableContinuation<Array<Uri>>) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        FileChooser.log.d(exception) { "[Common] error while get contents" }
        continuation.resume(emptyArray())
    }
}

class ImageCaptureExceptionHandler(private val continuation: CancellableContinuation<Uri?>) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        FileChooser.log.d(exception, CaptureImageErrorMessage)
        continuation.resume(null)
    }
}

class VideoCaptureExceptionHandler(private val continuation: CancellableContinuation<Uri?>) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        FileChooser.log.d(exception, CaptureVideoErrorMessage)
        continuation.resume(null)
    }
}
