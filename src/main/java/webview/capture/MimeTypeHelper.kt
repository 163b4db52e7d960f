package webview.capture

import android.webkit.MimeTypeMap
import java.util.Locale

/**
 * The platform's extension and MIME type table; null for one that it does not know.
 */
object MimeTypeHelper {
    fun getMimeType(extension: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.ROOT))

    fun getExtension(mimeType: String): String? =
        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
}
