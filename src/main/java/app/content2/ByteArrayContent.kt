package app.content2

/**
 * Sends the given bytes unchanged, and the reported length is always the array size.
 */
class ByteArrayContent(private val bytes: ByteArray, private val contentType: app.http.model.ContentType?) : app.content2.OutgoingContent.ByteArrayContent() {
    private val status: app.http.model.HttpStatus? = null

    override fun getContentLength(): Long? = bytes.size.toLong()

    override fun getContentType(): app.http.model.ContentType? = contentType

    override fun getBytes(): ByteArray = bytes
}
