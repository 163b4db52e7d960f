package app.digest

/**
 * A digest implementation that works on fixed-block-size hash functions.
 */
class BlockDigest internal constructor(
    /**
     * Get algorithm information.
     *
     * @return the label assigned to this algorithm
     */
    val algorithm: String,
    /**
     * Return the fixed block length of the underlying digest
     */
    val blockLength: Int,
    /**
     * Return the length of the final hash value
     */
    val digestSize: Int,
    private val buffer: ByteArray,
    var position: Int,
    var blockCount: Long,
    private val compress: (
        data: ByteArray,
        offset: Int,
    ) -> Unit,
    private val digest: (Long, Int, ByteArray) -> ByteArray,
    private val resetDigest: () -> Unit,
) {

    /**
     * Total input length in bits, e.g. 2 full 64-byte blocks plus 5 pending bytes gives (2*64+5)*8
     * = 1064. The digest then resets, so the instance can be reused.
     */
    fun finish(): ByteArray {
        val bitCount = (blockCount * blockLength + position) * 8
        val result = digest(bitCount, position, buffer)
        reset()
        return result
    }

    fun reset() {
        // Zeroes the whole buffer so no bytes of earlier input remain.
        buffer.fill(element = 0, fromIndex = 0, toIndex = buffer.size)
        position = 0
        blockCount = 0
        resetDigest()
    }

    /**
     * Compresses the buffer in place once it fills, so position stays below blockLength after
     * every call.
     */
    fun updateByte(byte: Byte) {
        buffer[position++] = byte
        if (position == blockLength) {
            compress(buffer, 0)
            ++blockCount
            position = 0
        }
    }

    fun update(
        input: ByteArray,
        offset: Int,
        length: Int,
    ) {
        var i = offset
        var n = length
        // Top up a partly filled buffer first. Blocks can only be compressed straight from input
        // once the buffer is empty.
        while (position != 0 && n > 0) {
            updateByte(input[i++])
            --n
        }
        // Whole blocks skip the buffer, e.g. position 0, length 150, blockLength 64: two blocks
        // compressed, 22 bytes buffered.
        while (n >= blockLength) {
            compress(input, i)
            i += blockLength
            n -= blockLength
            ++blockCount
        }
        while (n > 0) {
            updateByte(input[i++])
            --n
        }
    }

    /**
     * Snapshot of the digest's pending buffer, position and block count.
     */
    inner class DigestSnapshot internal constructor() : DigestBase(
        blockLength = blockLength,
        algorithm = algorithm,
        digestSize = digestSize,
    ) {
        /**
         * Internal buffer of pending input
         */
        val buffer: ByteArray = this@BlockDigest.buffer.copyOf()

        /**
         * Position of next buffer input
         */
        val position: Int = this@BlockDigest.position

        /**
         * Total blocks of data processed
         */
        val blockCount: Long = this@BlockDigest.blockCount
    }

    companion object
}
