/*
 * Launches a camera app to take a picture into outputUri and resumes the suspended caller with
 * that URI on success or with null otherwise. execute builds the capture intent, checks through
 * the host's context that some app can handle it, and launches it with the host's launcher. It
 * then collects the host's capture event flow, whose Boolean values ImageCaptureCollector maps to
 * the result.
 */
package webview.capture

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.resume

class ImageCaptureAction(
        private val outputUri: Uri?,
        private val host: FileChooser,
        private val continuation:
        CancellableContinuation<Uri?>
) {
    suspend fun execute() {
        val imgIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        }
        // Without a fragment host, the intent is launched with no check that an app can handle it.
        if (host.getFragmentHost() != null) {
            val context: Context? = host.getFragmentHost()
            // a camera app has to be able to handle the intent
            if (context == null || imgIntent.resolveActivity(context.packageManager) == null) {
                host.showErrorToast()
                continuation.resume(null)
            } else {
                host.getCaptureImageLauncher().launch(imgIntent)
            }
        } else {
            host.getCaptureImageLauncher().launch(imgIntent)
        }
        host.getCaptureImageEvent().collect(ImageCaptureCollector(continuation, outputUri))
    }

    class ImageCaptureCollector(
            private val continuation:
            CancellableContinuation<Uri?>,
            private val outputUri: Uri?

            ) :
            FlowCollector<Boolean>{
        override suspend fun emit(value: Boolean) {
            continuation.resume(if (value) outputUri else null)
        }
    }
}
