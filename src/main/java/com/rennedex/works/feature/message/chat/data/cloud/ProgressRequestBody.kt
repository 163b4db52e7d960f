/*
 * Sends an InputStream as an OkHttp request body and tells an optional listener the running byte
 * total after each chunk. A zero content length is replaced by the stream's available() at
 * construction, and writeTo copies 16 KB chunks into the sink, closing the source on success or
 * failure.
 */
package com.rennedex.works.feature.message.chat.data.cloud

import com.google.common.io.Closeables
import logging.LoggerFactory
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

open class ProgressRequestBody(
    private val contentType: String?,
    private var contentLength: Long = 0,
    private val inputStream: InputStream?,
    private val progressListener: ProgressListener?
) : RequestBody() {
    interface ProgressListener {
        fun transferred(num: Long, fileSize: Long)
    }

    companion object {
        private val log = LoggerFactory.getLogger("Chat")
        const val NETWORK_READ_BUFFER_SIZE = 16 * 1024 // 16 KB
    }

    init {
        // Zero means unknown; available() is only an estimate, and a null stream or an IOException
        // leaves the length at 0.
        if (contentLength == 0L) {
            var av = 0L
            try {
                av = inputStream?.available()?.toLong() ?: 0
                log.debug { "ProgressRequestBody contentLength=${contentLength}, available=$av" }
            } catch (e: IOException) {
                log.warn(e) { "ProgressRequestBody#constructor" }
            }
            contentLength = av
        }
    }

    private fun closeInternal(closable: Closeable?) {
        try {
            Closeables.close(closable, true)
        } catch (ex: IOException) {
            log.error(ex) { "IoUtils:closeInternal error" }
        }
    }

    override fun contentLength(): Long {
        return contentLength
    }

    override fun contentType(): MediaType? {
        return if (contentType != null)
            contentType.toMediaTypeOrNull()
        else
            null
    }

    @Suppress("InconsistentCommentForJavaParameter")
    override fun writeTo(sink: BufferedSink) {
        val source = try {
            inputStream?.source()
        } catch (ex: Throwable) {
            closeInternal(null) // ensure input is closed
            throw ex
        }

        var realTransferSize = 0L

        try {
            while (true) {
                // Moves at most 16 KB into the sink's buffer and returns -1 at the end; a null
                // stream gives a null source, which ends the loop at once.
                val read = source?.read(sink.buffer, NETWORK_READ_BUFFER_SIZE.toLong())
                if (read == null || read == -1L) {
                    break
                }

                realTransferSize += (read ?: 0)

                // Flushing before each report keeps progress in step with written bytes; with full
                // reads, 40960 bytes report 16384, 32768 and then 40960.
                sink.flush()

                progressListener?.transferred(realTransferSize, contentLength())
            }
        } catch (ex: Throwable) {
            closeInternal(source) // ensure input is closed
            throw ex
        }
        closeInternal(source) // ensure input is closed
    }
}
