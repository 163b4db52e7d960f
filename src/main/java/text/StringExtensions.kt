package text

/**
 * A string's UTF-8 bytes.
 */
object StringExtensions {
    fun toBytes(value: String): ByteArray = value.toByteArray(Charsets.UTF_8)
}
