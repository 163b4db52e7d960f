package hash

import java.security.MessageDigest

/**
 * SHA-256 of a byte array.
 */
class Digest {
    fun digest(input: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(input)
}
