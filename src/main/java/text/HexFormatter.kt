package text

/**
 * Bytes as lowercase hex, two digits each.
 */
object HexFormatter {
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
