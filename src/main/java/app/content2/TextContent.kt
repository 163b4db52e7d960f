package app.content2

import text.Charsets
import text.StringExtensions
import text.abbreviate

class TextContent(private val text: String, private val contentType: app.http.model.ContentType) : app.content2.OutgoingContent.ByteArrayContent() {
    private val status: app.http.model.HttpStatus? = null
    /**
     * Encoded once here using the content type's charset, or UTF-8 when it names none.
     */
    private val bytes: ByteArray = run {
        val charset = contentcharset.ContentCharsets.charsetOf(this.contentType) ?: Charsets.UTF_8
        if (charset == Charsets.UTF_8) StringExtensions.toByteArray(text)
        else encoding.TextEncoder.encode(charset.newEncoder(), text, text.length)
    }

    /**
     * Counts encoded bytes, not characters: "é" is 2 bytes in UTF-8.
     */
    override fun getContentLength(): Long? = bytes.size.toLong()

    override fun getContentType(): app.http.model.ContentType? = contentType

    override fun getBytes(): ByteArray = bytes

    override fun toString(): String = "TextContent[$contentType] \"${abbreviate(30, text)}\""
}
