/*
 * Formats an OkHttp Response into a multi-line log text with four parts: the request line, the
 * request headers, the status line and the response headers. formatResponse reads the request
 * attached to the response. It adds the method and URL, then the body text only when a sampled
 * prefix looks like plain text, then the body's declared length. Content-Type and Content-Length
 * are taken from the request body and placed in front of the request's header list. The four parts
 * fill the LOG_FORMAT slots in order, under Locale.US.
 */
package network.logging

import okio.Buffer as Buffer2
import java.io.EOFException
import java.nio.charset.StandardCharsets
import java.util.Locale
import okhttp3.Response

/**
 * okhttp3.Response 객체를 HTTP Response Logging을 위한 포멧으로 변경
 */
class HttpLogFormatter {
    companion object {

        /**
         * The four %s slots take, in order, the request line, the request headers, the status line
         * and the response headers; %n is the platform line separator.
         */
        private const val LOG_FORMAT = "--> %s%nRequest Headers : {%n%s}%n<-- %s%nResponse Headers : {%n%s}"

        /**
         * Reads at most 64 bytes and at most 16 code points. It returns false at the first control
         * character that is not whitespace, such as a NUL byte, so binary bodies are left out.
         * copyTo does not consume the receiver, so the body can still be read in full afterwards.
         */
        private val Buffer2.isPlainText
            get() : Boolean {
                return try {
                    val prefix = Buffer2()
                    val byteCount = size
                    copyTo(prefix, 0, if (byteCount < 64) byteCount else 64)
                    for (i in 0..15) {
                        if (prefix.exhausted()) break
                        val codePoint = prefix.readUtf8CodePoint()
                        if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                            return false
                        }
                    }
                    true
                } catch (e: EOFException) {
                    // A multi-byte UTF-8 character cut off at the 64-byte limit makes
                    // readUtf8CodePoint throw EOFException, so the body counts as not plain text.
                    false
                }
            }
    }

    /**
     * okhttp3.Response -> String
     */
    fun formatResponse(response: Response): String {
        val request = response.request

        var requestLine = StringBuilder().apply {
            append(request.method).append(' ').append(request.url)

            request.body?.let { body ->
                var isEmpty = false
                var string: String? = null
                try {
                    val buffer = Buffer2().apply {
                        // writeTo copies the whole request body into memory. If it throws, the
                        // catch sets isEmpty and no body text is appended.
                        body.writeTo(this)
                    }

                    if (buffer.isPlainText) {
                        // Uses the charset parameter of the Content-Type, or UTF-8 when the
                        // parameter or the content type is absent.
                        body.contentType()
                            .let { it?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8 }
                            .let { buffer.readString(buffer.size, it) }
                            .let { string = it }
                    }

                } catch (e: Exception) {
                    isEmpty = true
                }

                if (!isEmpty && !string.isNullOrEmpty()) {
                    append("\nBody : ")
                    append(string)
                }

                // contentLength returns -1 when the length is unknown. Exceptions are mapped to -1
                // as well, so in both cases the Length line is skipped.
                val bodyLength = try {
                    body.contentLength()
                } catch (e: Exception) {
                    -1L
                }

                if (bodyLength != -1L) {
                    append("\nLength : ")
                    append(bodyLength)
                    append("-byte")
                }
            }
        }.toString()

        // With no request body this builder stays empty, so only the newline and request.headers
        // follow.
        val requestHeaders = StringBuilder().apply {
            request.body?.let { body ->
                val contentType = body.contentType()
                if (contentType != null) {
                    val string = contentType.toString()
                    if (string.length > 0) {
                        append("Content-Type: ").append(string)
                    }
                }

                val length = try {
                    body.contentLength()
                } catch (t: Exception) {
                    -1L
                }

                if (length != -1L) {
                    append("\nContent-Length: ").append(length)
                }
            }
        }.append('\n').append(request.headers).toString()

        // The elapsed time is receivedResponseAtMillis minus sentRequestAtMillis; for example,
        // 1500 and 1200 print as (300ms).
        return String.format(
            Locale.US,
            LOG_FORMAT,
            requestLine,
            requestHeaders,
            "${response.protocol} ${response.code} ${response.message} ${response.request.url} (${response.receivedResponseAtMillis - response.sentRequestAtMillis}ms)",
            response.headers.toString()
        )

    }
}
