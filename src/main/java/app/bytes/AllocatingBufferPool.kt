package app.bytes

import java.nio.ByteBuffer

/**
 * Each call allocates a new heap buffer; recycle is a no-op.
 */
object AllocatingBufferPool : BufferPool {
    /**
     * Creates a heap ByteBuffer of the specified size.
     *
     * @param sizeInBytes The size to allocate in bytes
     * @return The [Memory] of the exactly required size.
     */
    override fun allocate2(sizeInBytes: Int): Memory {
        return ByteBuffer.allocate(sizeInBytes).let(::Memory)
    }

    override fun recycle(instance: Memory) {}
}
