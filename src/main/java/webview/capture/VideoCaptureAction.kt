/*
 * Launches a video capture app through the host and resumes the suspended caller with the URI
 * emitted by the host's capture event flow. When no app can handle the intent, it resumes the
 * caller with null. No output URI is supplied, so the recorded location comes from the flow's
 * value.
 */
package webview.capture

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.resume

class VideoCaptureAction( private val host: FileChooser,
                          private val continuation: CancellableContinuation<Uri?>) {
    suspend fun execute() {
        val vidIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        if (host.getFragmentHost() != null) {
            val context: Context? = host.getFragmentHost()
            // a camera app has to be able to handle the intent
            if (context == null || vidIntent.resolveActivity(context.packageManager) == null) {
                host.showErrorToast()
                continuation.resume(null)
            } else {
                host.getCaptureVideoLauncher().launch(vidIntent)
            }
        } else {
            host.getCaptureVideoLauncher().launch(vidIntent)
        }
        host.getCaptureVideoEvent().collect(VideoCaptureCollector(continuation))
    }
    class VideoCaptureCollector(private val continuation: CancellableContinuation<Uri?>) : FlowCollector<Uri?> {
        /**
         * Each emitted value, null included, is passed straight to the continuation.
         */
        override suspend fun emit(value: Uri?) {continuation.resume(value)}
    }
}
