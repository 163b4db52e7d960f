/*
 * Turns a file into a content URI through FileProvider for the given authority, or returns null
 * when either argument is null or the call fails.
 */
package webview.capture

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import logging.LoggerFactory

object UriUtils {
    private val log = LoggerFactory.getLogger("Common WebView")

    fun getFileUri(context: Context, fileProviderAuthority: String?, file: File?): Uri? {
        var fileUri: Uri? = null
        if (fileProviderAuthority != null && file != null) {
            try {
                // FileProvider throws IllegalArgumentException for a file outside the paths
                // configured for the authority; both catches only log.
                fileUri = FileProvider.getUriForFile(context, fileProviderAuthority, file)
            } catch (e: IllegalArgumentException) {
                log.error(e) {"UriUtils.getFileUri: fileProviderAuthority = $fileProviderAuthority"}
            } catch (e: Exception) {
                log.error(e) {"UriUtils.getFileUri: fileProviderAuthority = $fileProviderAuthority"}
            }
        }
        return fileUri
    }
}
