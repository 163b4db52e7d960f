/*
 * Encodes text once at construction into bytes, using the content type's charset, and serves them
 * as outgoing byte content.
 */
package app.content2

import io.ktor.http.charset
import io.ktor.utils.io.charsets.encodeToByteArray

class TextContent(private val text: String, private val contentType: io.ktor.http.ContentType) : app.content2.OutgoingContent.ByteArrayContent() {
    private val status: io.ktor.http.HttpStatusCode? = null
    /**
     * Falls back to UTF-8 when the content type names no charset; a non-UTF-8 charset goes through
     * a fresh encoder.
     */
    private val bytes: ByteArray = run {
        val charset = this.contentType.charset() ?: Charsets.UTF_8
        if (charset == Charsets.UTF_8) text.toByteArray()
        else charset.newEncoder().encodeToByteArray(text, 0, text.length)
    }

    override fun getContentLength(): Long? = bytes.size.toLong()

    override fun getContentType(): io.ktor.http.ContentType? = contentType

    override fun getBytes(): ByteArray = bytes

    /**
     * Shows at most the first 30 characters of the text.
     */
    override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}
