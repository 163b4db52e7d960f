package app.chat.fileinfo

import android.content.Context
import android.net.Uri
import com.rennedex.works.feature.message.chat.data.cloud.ProgressRequestBody
import logging.LoggerFactory
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Reads what an upload needs from a content uri given as text: its size, display name and a body
 * that streams it.
 */
object UriUtils {
    private val log = LoggerFactory.getLogger("Chat")

    /**
     * The length that the provider reports for the file; 0 when it can't be opened or read.
     */
    fun getFileSize(context: Context, uri: String): Long = try {
        context.contentResolver.openAssetFileDescriptor(Uri.parse(uri), "r")?.use { it.length } ?: 0L
    } catch (e: FileNotFoundException) {
        log.warn(FileNotFoundLogMessage(e))
        0L
    } catch (e: SecurityException) {
        log.warn(SecurityLogMessage(e))
        0L
    } catch (e: IOException) {
        log.warn(IOLogMessage(e))
        0L
    }

    /**
     * The file's display name, or null when the provider gives none.
     */
    fun getDisplayName(context: Context, uri: String): String? =
        UriResolver.resolveFileInfo(context, Uri.parse(uri)).fileName.ifEmpty { null }

    /**
     * A request body that streams the file at [uri] with its mime type and size, reporting the bytes
     * sent to [listener].
     */
    fun createProgressBody(
        uri: Uri,
        context: Context,
        listener: ProgressRequestBody.ProgressListener,
    ): ProgressRequestBody {
        val resolver = context.contentResolver
        return ProgressRequestBody(
            resolver.getType(uri),
            getFileSize(context, uri.toString()),
            resolver.openInputStream(uri),
            listener,
        )
    }
}
