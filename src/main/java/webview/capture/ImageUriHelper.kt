/*
 * Creates a Uri where a new image can be written under DCIM/Camera. On legacy external storage it
 * builds a file Uri in the public directory. Otherwise it inserts a MediaStore image row and
 * returns that row's Uri. A generic binary MIME type is first refined from the name's extension. A
 * null or non-generic mimeType is stored as given. Failures are logged and turn into a null
 * result.
 */
package webview.capture

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.core.net.toUri
import java.io.File
import java.util.Locale
import logging.LoggerFactory

object ImageUriHelper {
    private val log = LoggerFactory.getLogger("Common WebView")

    fun createImageUri(context: Context?, name: String, mimeType: String?): Uri? {

        var uri: Uri? = null
        // The same relative path serves as the public directory subpath on legacy storage and as
        // the MediaStore RELATIVE_PATH value.
        val relativePath = Environment.DIRECTORY_DCIM + "/Camera"
        if (Environment.isExternalStorageLegacy()) {
            val storage = Environment.getExternalStoragePublicDirectory(relativePath).absolutePath
            // A file: URL is reduced to its path part, so File receives a plain filesystem path.
            var path: String? = if (URLUtil.isFileUrl(storage)) {
                Uri.parse(storage).path
            } else {
                storage
            }

            val photo = File(path, name)
            try {
                // Missing parent directories are created before the Uri is formed, and a
                // SecurityException here leaves uri null.
                if (photo.parentFile?.exists() != true) {
                    photo.parentFile?.mkdirs()
                }
                uri = photo.toUri()
            } catch (e: SecurityException) {
                log.d(e) { "createTempImageUri was failed due to SecurityException" }
            } catch (e: Exception) {
                log.d(e) { "createTempImageUri was failed due to Exception" }
            }
        } else {
            context?.contentResolver?.let {
                var resolvedTyp = mimeType
                // A generic type is replaced by one guessed from the file extension
                if (mimeType.equals("application/octet-stream", ignoreCase = true)) {
                    val lastDot = name.lastIndexOf('.')
                    // The last separator of either kind is used, so a dot inside a directory name
                    // is not taken as the extension; for "a.b/photo", lastDot 1 is below lastSlash
                    // 3 and the extension is "".
                    val lastSlash = name.lastIndexOf('/').coerceAtLeast(name.lastIndexOf('\\'))
                    val extension = if (lastDot > lastSlash) {
                        name.substring(lastDot + 1)
                    } else {
                        ""
                    }
                    if (extension.isEmpty()) {
                        resolvedTyp = "application/octet-stream"
                    } else {
                        // The extension is lowercased before lookup, so "scan.JPG" is looked up as
                        // "jpg".
                        resolvedTyp = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(extension.lowercase(Locale.ROOT)).orEmpty()
                        if (resolvedTyp.isEmpty()) {
                            // This is a fallback for extensions that the platform map returns
                            // nothing for; anything still unknown stays the generic type.
                            val extMime = when (extension.lowercase(Locale.ROOT)) {
                                "hwp" -> "application/x-hwp"
                                "eml" -> "message/rfc822"
                                else -> null
                            }

                            if (extMime == null || extMime.isEmpty()) {
                                resolvedTyp = "application/octet-stream"
                            } else {
                                resolvedTyp = extMime
                            }
                        }
                    }
                }

                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, resolvedTyp)
                }
                // The row goes into the primary external volume's images collection.
                val contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                uri = try {
                    it.insert(contentUri, values)
                } catch (e: IllegalArgumentException) {
                    log.d(e) { "createTempImageUri was failed due to IllegalArgumentException" }
                    null
                }
            }

        }
        // This is null if any step failed, or if context or its content resolver is null on the
        // non-legacy path.
        return uri
    }


}
