/*
 * Builds an AttachmentInfo with MIME type, name and size for a content Uri. A media
 * documents-provider Uri is rewritten to the matching MediaStore item, and a MediaStore Uri is
 * queried directly with the DATA column. Any other Uri, or a media document that cannot be mapped,
 * goes through an OpenableColumns query. Both query paths map the first row through
 * CursorFileInfoMapper via CursorTemplate, and every failure ends in an empty placeholder, so
 * resolveFileInfo never returns null.
 */
package app.chat.fileinfo

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.RemoteException
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import logging.LoggerFactory

object UriResolver {
    private val log = LoggerFactory.getLogger("Chat")

    /**
     * Placeholder for unreadable Uris, with an empty MIME type, an empty name and size 0.
     */
    fun unsupportedInfo(uri: Uri): AttachmentInfo {
        log.info { "not support uri : $uri" }
        return AttachmentInfo(uri = uri, mimeType = "", fileName = "", fileSize = 0)
    }

    fun resolveFileInfo(context: Context, uri: Uri): AttachmentInfo {
        val contentResolver = context.contentResolver
        val fileInfo = when {
            "com.android.providers.media.documents" == uri.authority -> {
                // Document ids look like "image:42", which splits into type "image" and id "42".
                // Without a colon, the whole id serves as both type and id.
                val documentId = DocumentsContract.getDocumentId(uri)
                val type = documentId.substringBefore(":")
                val id = documentId.substringAfter(":", documentId)
                // Types other than image, video and audio give null, which falls through to
                // queryUriInfo.
                val contentUri = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }
                // queryFileInfo never returns null, so once a MediaStore Uri is built, a failed
                // query returns its placeholder without trying queryUriInfo.
                contentUri?.buildUpon()?.appendPath(id)?.build()?.let {
                    queryFileInfo(contentResolver, it)
                }
            }

            // Here too a failed query yields the placeholder and does not reach queryUriInfo.
            MediaStore.AUTHORITY == uri.authority -> {
                queryFileInfo(contentResolver, uri)
            }

            else -> null
        } ?: queryUriInfo(contentResolver, uri)


        return fileInfo
    }

    private fun queryUriInfo(
        contentResolver: ContentResolver,
        uri: Uri
    ): AttachmentInfo {
        val mapper = CursorFileInfoMapper(contentResolver, uri)
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        // findForObject closes the cursor. A null result or any exception, the query's too, ends in
        // unsupportedInfo.
        return try {
            // Only DISPLAY_NAME and SIZE are requested, so the mapper finds no DATA column and
            // takes DISPLAY_NAME.
            val cursor = contentResolver.query(uri, projection, null, null, null)
            CursorTemplate.findForObject(
                cursor,
                mapper
            )
        } catch (e: RemoteException) {
            log.debug(e) { "RemoteException to get UriResolver from $uri" }
            null
        } catch (e: Exception) {
            log.debug(e) { "Failed to get UriResolver from $uri" }
            null
        } ?: unsupportedInfo(uri)
    }

    /**
     * Also requests DATA, so the mapper can take the file name from the stored path before falling
     * back to DISPLAY_NAME.
     */
    @SuppressLint("Range")
    fun queryFileInfo(
        contentResolver: ContentResolver,
        uri: Uri
    ): AttachmentInfo {
        val mapper = CursorFileInfoMapper(contentResolver, uri)
        return try {
            val cursor = contentResolver.query(
                uri, arrayOf(
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.SIZE
                ), null, null, null
            )
            CursorTemplate.findForObject(
                cursor, mapper
            )
        } catch (e: RemoteException) {
            log.debug(e) { "RemoteException to get UriResolver from $uri" }
            null
        } catch (e: Exception) {
            log.debug(e) { "Failed to get UriResolver from $uri" }
            null
        } ?: unsupportedInfo(uri)
    }
}
