/*
 * Answers a web page's file chooser request by checking Android permissions and then capturing a
 * video, capturing a photo or picking existing content. openFileChooser stores the page's callback
 * in chooserResult, launches a coroutine in the fragment's lifecycleScope and picks one of three
 * paths from the capture flag and the accept types. Each path ends in deliverFiles, which hands an
 * array of uris, or null, to the stored callback. When permissions are missing,
 * showSnackbarAndReset tells the user and answers the callback with null.
 */
package web.filechooser

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import logging.LoggerFactory
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Locale
import webview.capture.FileChooser
import webview.capture.ImageUriHelper
import webview.capture.MimeTypeHelper
import webview.capture.PermissionHelper

/**
 * Serves [WebChromeClient.FileChooserParams] requests of web content: asks for the needed
 * permissions, then picks content or captures an image or video and hands the resulting
 * uris back to the web content's callback.
 */
class FileChooserHelper(
    private val fragment: Fragment
) {
    private val permissionHelper = PermissionHelper(fragment)
    private val startActivityUtils = FileChooser(fragment)
    /**
     * Holds the callback of the request currently being served, shared by openFileChooser and
     * deliverFiles.
     */
    private val chooserResult = ChooserResult()

    companion object {
        private val log = LoggerFactory.getLogger("Common WebView")
    }

    /**
     * Answers the web content with null after a permission refusal. If the fragment has no view,
     * no snackbar is shown, but the callback is still answered.
     */
    private fun showSnackbarAndReset() {
        fragment.view?.let { view ->
            Snackbar.make(
                view,
                view.resources.getText(R.string.camera_permission_denied),
                Snackbar.LENGTH_SHORT
            ).show()
        }
        deliverFiles(null)
    }
    /**
     * Provides the files back to web content API (NOT the user that showed the file picker).
     *
     * By design it is permitted to pass no files.
     *
     * @param webContentFiles The uris to return to the web content, or null for none
     */
     fun deliverFiles(
        webContentFiles: Array<Uri>?
    ) {
        try {
            // Reads the callback from chooserResult at call time, so the answer goes to the most
            // recently opened request; with no stored callback nothing is delivered.
            val webContentCallback = chooserResult.valueCallback

            if (webContentCallback != null) {
                if (webContentFiles != null && webContentFiles.isNotEmpty()) {
                    for (f in webContentFiles) {
                        log.debug { "file chooser uri : $f" }
                    }
                }
                // Null and empty arrays are passed through unchanged; only non-empty arrays have
                // their uris logged first.
                webContentCallback.onReceiveValue(webContentFiles)
            }
        } catch (e: Exception) {
            log.error(e) { "error" }
        }
    }

    /**
     * Picks or captures files as requested and returns their uris to the given callback.
     */
    fun openFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams
    ) {
        // Clearing and then storing the new callback makes every later deliverFiles call answer
        // this request rather than an earlier one.
        chooserResult.clear()
        chooserResult.valueCallback = filePathCallback
        val acceptTypes = fileChooserParams.acceptTypes
        // Only MODE_OPEN_MULTIPLE allows several files; it is passed through to the content picker
        // on the non-capture path.
        val isMultipleFiles = fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        if (fileChooserParams.isCaptureEnabled) {
            if (acceptTypes.any { it.contains("video", ignoreCase = true) }) {
                fragment.lifecycleScope.launch {
                    val permissions = listOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).toMutableList()
                    // With scoped storage only CAMERA is checked. With legacy external storage,
                    // WRITE_EXTERNAL_STORAGE is checked as well.
                    if (!Environment.isExternalStorageLegacy()) { // scoped store
                        permissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        permissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                    if (!permissionHelper.hasPermission(*permissions.toTypedArray())) {
                        showSnackbarAndReset()
                        return@launch
                    }
                    val videoFile = startActivityUtils.startVideoCaptureAndGetResult()
                    // A null result from the capture means nothing was recorded, and the page gets
                    // null.
                    if (videoFile == null) {
                        deliverFiles(null)
                    } else {
                        try {
                            deliverFiles(arrayOf(videoFile))
                        } catch (e: Throwable) {
                            // still answer the callback before rethrowing
                            deliverFiles(null)
                            throw e
                        }
                    }
                }
            } else {
                fragment.lifecycleScope.launch {
                    val permissions = listOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).toMutableList()
                    if (!Environment.isExternalStorageLegacy()) { // scoped store
                        permissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        permissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                    if (!permissionHelper.hasPermission(*permissions.toTypedArray())) {
                        showSnackbarAndReset()
                        return@launch
                    }
                    val extension = "jpg"
                    // The image name is the current time in yyyyMMdd_HHmmss form plus ".jpg",
                    // printed with a fixed US locale. The MIME type comes from the same extension.
                    val imageUri = ImageUriHelper.createImageUri(
                        fragment.requireContext(),
                        "${
                            DateTimeFormat.forPattern("yyyyMMdd_HHmmss").withLocale(Locale.US)
                                .print(DateTime())
                        }.$extension",
                        MimeTypeHelper.getMimeType(extension)
                    )
                        ?: run {
                            // When no uri can be created, the page is answered with null and the
                            // capture is skipped.
                            deliverFiles(null)
                            return@launch
                        }
                    // A uri without a path is also answered with null before any capture starts.
                    if (imageUri.path == null) {
                        deliverFiles(null)
                        return@launch
                    }
                    val imageFile = startActivityUtils.startImageCaptureAndGetResult(imageUri)
                    if (imageFile == null) {
                        deliverFiles(null)
                    } else {
                        try {
                            deliverFiles(arrayOf(imageFile))
                        } catch (e: Throwable) {
                            // still answer the callback before rethrowing
                            deliverFiles(null)
                            throw e
                        }
                    }
                }
            }
        } else {
            fragment.lifecycleScope.launch {
                // From Android 13 (TIRAMISU) the media read permissions are checked. Older
                // versions check the storage permissions instead, which are dropped entirely under
                // scoped storage.
                val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    listOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO
                    )
                } else {
                    val storagePermissions = listOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).toMutableList()
                    if (!Environment.isExternalStorageLegacy()) { // scoped store
                        storagePermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        storagePermissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                    storagePermissions
                }
                if (!permissionHelper.hasPermission(*permissions.toTypedArray())) {
                    showSnackbarAndReset()
                    return@launch
                }
                // The picker result, null or an array of uris, goes straight to the web content.
                deliverFiles(
                    startActivityUtils.startGetContentsAndGetResult(acceptTypes, isMultipleFiles)
                )
            }
        }
    }

    /**
     * Holds one nullable callback; clear resets it before a new request is stored.
     */
    class ChooserResult {
        var valueCallback: ValueCallback<Array<Uri>>? = null

        fun clear() {
            valueCallback = null
        }
    }
}
