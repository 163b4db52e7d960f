/*
 * Lets a fragment ask the system for content files, a camera image or a video, and hands the
 * outcome back to a suspending caller. Three activity-result callbacks are set up through
 * findFragment when the object is built, and each publishes its result to its own shared flow from
 * a main-thread coroutine. startGetContentsAndGetResult launches the picker intent and then
 * collects its flow, resuming the caller with the first array that arrives. The image and video
 * methods instead pass this object and a continuation to action classes, and the public getters
 * expose the matching launcher and flow. Each start method cancels its helper job once the
 * continuation has resumed.
 */
package webview.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import util.findFragment
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger2
import logging.LoggerFactory

class FileChooser(private val fragment: Fragment) {
    /**
     * These flows have no replay, so a value emitted while nothing collects is dropped, and emit
     * waits for any active collectors.
     */
    private val captureVideoEvent = MutableSharedFlow<Uri?>()
    private val captureImageEvent = MutableSharedFlow<Boolean>()
    private val getContentsEvent = MutableSharedFlow<Array<Uri>>()

    /**
     * One handler is shared by all three launcher callbacks, so a failure in any of them is logged
     * with the video error message.
     */
    private val captureVideoExceptionHandler = CaptureExceptionHandler()

    /**
     * Each video result is emitted from a fresh main-thread coroutine, because emit suspends and
     * the result callback does not.
     */
    private val captureVideoLauncher = fragment.findFragment( foundStartedFragment@{ result: ActivityResult ->
        val coroutineExceptionHandler = captureVideoExceptionHandler
        CoroutineScope(Dispatchers.Main + coroutineExceptionHandler)
            .launch(
                block = {
                    if (result.resultCode != Activity.RESULT_OK) {
                        // A cancelled or failed capture emits null rather than nothing, so a
                        // collector of this flow still gets an answer, and return@launch skips
                        // reading a URI.
                        captureVideoEvent.emit(null)
                        return@launch
                    }
                    val videoUri = result.data?.data
                    captureVideoEvent.emit(videoUri)
                }
            )
    })

    /**
     * Emits only whether the camera reported RESULT_OK; no URI is read from the result here.
     */
    private val captureImageLauncher = fragment.findFragment(
        foundStartedFragment@{ result: ActivityResult ->
            val coroutineExceptionHandler = captureVideoExceptionHandler
            CoroutineScope(Dispatchers.Main + coroutineExceptionHandler)
                .launch(
                    block = {
                        val resultCode = result.resultCode
                        val success = resultCode == Activity.RESULT_OK
                        captureImageEvent.emit(success)
                    }
                )
        }
    )

    private val getContentsLauncher = fragment.findFragment(
        foundStartedFragment@{ activityResult: ActivityResult ->
            val coroutineContext = Dispatchers.Main + captureVideoExceptionHandler

            CoroutineScope(coroutineContext)
                .launch(
                    block = {
                        val intent = activityResult.data
                        val resultCode = activityResult.resultCode

                        val uris = when (resultCode) {
                            // Only RESULT_OK yields extracted URIs. Any other code emits an empty
                            // array, so a dismissed picker resumes the caller with an empty result
                            // rather than null.
                            Activity.RESULT_OK -> IntentUriExtractor.extractUris(intent) as Array<Uri>
                            else -> emptyArray()
                        }
                        getContentsEvent.emit(uris)
                    }
                )

        }
    )

    /**
     * Suspends until the picker's result is emitted and returns those URIs.
     */
    suspend fun startGetContentsAndGetResult(
        acceptTypes: Array<String>?,
        isMultiple: Boolean
    ): Array<Uri> {
        // This is assigned inside the suspend block so that the collecting coroutine can be
        // cancelled after the continuation resumes.
        var job: Job? = null
        // The intent is launched before collecting starts. This still works because the result
        // callback runs later on the main thread, after this coroutine has suspended in collect.
        val result = suspendCancellableCoroutine<Array<Uri>> { continuation ->
            job = CoroutineScope(
                context =
                Dispatchers.Main +
                        GetContentsExceptionHandler(continuation)
            ).launch(
                block = {
                    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        // Multiple selection is requested only when asked for; otherwise the
                        // picker returns a single item.
                        if (isMultiple) {
                            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        }
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = ALL_CONTENT_TYPE

                        if (!acceptTypes.isNullOrEmpty()) {
                            val validTypes =
                                acceptTypes
                                    .toList()
                                    .filterNot(String::isBlank)
                                    .toTypedArray()
                            if (validTypes.isNotEmpty()) {
                                putExtra(Intent.EXTRA_MIME_TYPES, validTypes)
                            }
                        }
                    }
                    getContentsLauncher.launch(intent)

                    getContentsEvent.collect(
                        collector = { uris ->
                            continuation.resume(uris)
                        }
                    )
                }
            )
        }
        // The collecting job never ends by itself, so stop it once a result has arrived.
        job?.cancel()
        return result
    }

    suspend fun startImageCaptureAndGetResult(cameraFileUri: Uri): Uri? {
        // A non-content URI, such as a plain file path, is turned into a FileProvider URI whose
        // authority is the package name plus ".fileprovider"; for package a.b that authority is
        // a.b.fileprovider. A content URI is used as given.
        val captureUri: Uri? =
            if ("content" != cameraFileUri.scheme) {
                val file = cameraFileUri.path?.let(::File)
                val context = fragment.context
                // Without a context no provider URI can be built, so captureUri becomes null and
                // is still passed to the action.
                if (context == null) {
                    null
                } else {
                    val applicationId = context.applicationContext.packageName
                    val authFiles = "$applicationId.fileprovider"
                    UriUtils.getFileUri(context, authFiles, file)
                }
            } else {
                cameraFileUri
            }

        var job: Job? = null
        // The continuation is handed to ImageCaptureAction, so this call returns only when that
        // action resumes it or the caller is cancelled.
        val result = suspendCancellableCoroutine<Uri?> { continuation ->
            job = CoroutineScope(
                context =
                Dispatchers.Main +
                        ImageCaptureExceptionHandler(continuation)
            ).launch(
                block = {
                    ImageCaptureAction(
                        outputUri = captureUri,
                        host = this@FileChooser,
                        continuation = continuation
                    ).execute()
                }
            )
        }
        // This stops the helper coroutine, which may still be suspended after the result arrived.
        job?.cancel()
        return result
    }


    suspend fun startVideoCaptureAndGetResult(): Uri? {
        var job: Job? = null
        // As with image capture, VideoCaptureAction holds the continuation, and this method only
        // waits for it and then cancels the helper job.
        val result = suspendCancellableCoroutine<Uri?> { continuation ->
            job = CoroutineScope(
                context =
                Dispatchers.Main +
                        VideoCaptureExceptionHandler(continuation)
            ).launch(
                block = {
                    VideoCaptureAction(
                        host = this@FileChooser,
                        continuation = continuation
                    ).execute()
                }
            )
        }
        job?.cancel()
        return result
    }

    /**
     * These accessors give code holding this FileChooser, such as the capture actions created
     * above, the fragment context and the launcher and flow for each kind of capture.
     */
    fun getFragmentHost(): Context? = fragment.context
    fun getCaptureImageLauncher() = captureImageLauncher
    fun getCaptureImageEvent() = captureImageEvent
    fun getCaptureVideoLauncher() = captureVideoLauncher
    fun getCaptureVideoEvent() = captureVideoEvent

    fun showErrorToast() {
        // Returns silently when the fragment has no context, so no toast is shown then.
        val context = fragment.context ?: return
        val message = context.getString(R.string.file_chooser_error_message)
        Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * This matches every MIME type, so any narrowing comes only from EXTRA_MIME_TYPES.
         */
        private const val ALL_CONTENT_TYPE: String = "*/*"
        /**
         * A shared logger; CaptureExceptionHandler writes its failures here.
         */
        internal val log: Logger2 = LoggerFactory.getLogger(title = "Common WebView")
    }
}
