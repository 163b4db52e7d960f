/*
 * Wraps a fixed byte array and optional content type as outgoing byte content.
 */
package app.content2

class ByteArrayContent(private val bytes: ByteArray, private val contentType: io.ktor.http.ContentType?) : app.content2.OutgoingContent.ByteArrayContent() {
    private val status: io.ktor.http.HttpStatusCode? = null

    /**
     * Length always equals the array size.
     */
    override fun getContentLength(): Long? = bytes.size.toLong()

    override fun getContentType(): io.ktor.http.ContentType? = contentType

    override fun getBytes(): ByteArray = bytes
}
