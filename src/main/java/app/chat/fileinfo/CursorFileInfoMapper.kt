/*
 * Turns the current row of a content query cursor into an AttachmentInfo for one uri, combining
 * the resolver's MIME type with the row's file name and size. CursorTemplate.findForObject moves
 * the cursor to its first row before calling map.
 */
package app.chat.fileinfo

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns

class CursorFileInfoMapper(
    private val resolver: ContentResolver,
    private val uri: Uri
) : CursorTemplate.CursorMapper<Any> {

    override fun map(cursor: Cursor): AttachmentInfo {
        val mime = resolver.getType(uri)
        // Prefers the last segment of the DATA path, for example "/sdcard/DCIM/a.jpg" gives
        // "a.jpg"; DISPLAY_NAME is used when DATA is not in the projection, is empty, or ends in a
        // separator.
        val displayName = run {
            cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                .takeIf { it >= 0 }
                ?.let { cursor.getString(it) }
                ?.takeIf { it.isNotEmpty() }
                ?.let { PathUtils.getFileName(it) }
        }
            ?.takeIf { it.isNotEmpty() }
            ?: cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
        // Missing columns give index -1; any exception raised here is caught by findForObject,
        // which then returns null.
        val size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
        return AttachmentInfo(uri, mime ?: "", displayName ?: "", size)
    }
}
