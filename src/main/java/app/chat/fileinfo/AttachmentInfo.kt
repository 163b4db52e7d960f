package app.chat.fileinfo

import android.content.Context
import android.net.Uri

/**
 * What the chat knows of a file picked for sending: its uri, mime type, display name and size in
 * bytes. An unknown type or name is an empty string.
 */
data class AttachmentInfo(
    val uri: Uri,
    val mimeType: String,
    val fileName: String,
    val fileSize: Long,
) {
    companion object {
        fun fromUri(context: Context, uri: Uri): AttachmentInfo = UriResolver.resolveFileInfo(context, uri)
    }
}
