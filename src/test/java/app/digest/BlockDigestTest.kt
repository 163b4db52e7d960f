/*
 * Traces BlockDigest with 64-byte blocks, recording each compress call (whether it read the
 * internal buffer, and the offset) and the finish call.
 */
package app.digest

import org.junit.Assert.assertEquals
import org.junit.Test

class BlockDigestTest {

    @Test
    fun bufferIsToppedUpBeforeWholeBlocksAreTakenFromInputAndFinishCountsEveryBit() {
        val buffer = ByteArray(64)
        val compressed = mutableListOf<Pair<Boolean, Int>>()
        val finished = mutableListOf<Pair<Long, Int>>()
        val digest = BlockDigest("test", 64, 4, buffer, 0, 0, { data, offset -> compressed += (data === buffer) to offset },
            { bits, position, _ -> finished += bits to position; ByteArray(4) }, {})

        digest.updateByte(1)
        digest.update(ByteArray(150), 0, 150)
        // The one buffered byte is topped up with 63 input bytes and compressed from the buffer;
        // the input's next 64 bytes, from offset 63, are compressed in place; the last 23 stay
        // buffered.
        assertEquals(listOf(true to 0, false to 63), compressed)
        assertEquals(23, digest.position)

        digest.finish()
        // Two blocks plus 23 bytes: (2 × 64 + 23) × 8 = 1208 bits, after which the position and
        // the block count are reset.
        assertEquals(listOf((2 * 64 + 23) * 8L to 23), finished)
        assertEquals(0, digest.position)
        assertEquals(0L, digest.blockCount)
    }
}
