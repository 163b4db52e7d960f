/*
 * Wraps a ByteBuffer in a value class and copies byte ranges from it into other buffers. writeTo
 * copies arrays directly when both buffers have writable backing arrays, and otherwise copies
 * through duplicates. getEmpty wraps one shared zero-length buffer.
 */
package app.bytes

import java.nio.ByteBuffer
import java.nio.ByteOrder

@JvmInline
value class Memory(private val buffer: ByteBuffer) {
    /**
     * Copies [length] bytes starting at [offset] into [destination] at [destinationOffset].
     */
    fun writeTo(destination: ByteBuffer, offset: Int, length: Int, destinationOffset: Int) {
        // arrayOffset matters for sliced buffers: with arrayOffset 4 and offset 2, copying starts
        // at array index 6.
        if (buffer.hasArray() && destination.hasArray() && !buffer.isReadOnly && !destination.isReadOnly) {
            System.arraycopy(
                buffer.array(),
                buffer.arrayOffset() + offset,
                destination.array(),
                destination.arrayOffset() + destinationOffset,
                length,
            )
        } else {
            // The duplicate shares the bytes but has its own position and limit; offset 3 and
            // length 5 give limit 8.
            buffer.duplicate().apply {
                position(offset)
                limit(offset + length)
            }.run {
                // put copies the window's remaining bytes and throws if the destination lacks room
                // from destinationOffset.
                destination.duplicate().also { it.position(destinationOffset) }
                    .put(this)
            }
        }
    }

    companion object {
        private val Empty: ByteBuffer = ByteBuffer.allocate(0).order(ByteOrder.BIG_ENDIAN)

        fun getEmpty(): Memory = Empty.let(::Memory)
    }
}
