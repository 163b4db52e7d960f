package app.bytes

/**
 * Hands out [Memory] buffers of a requested size and takes them back.
 */
interface BufferPool {
    fun allocate2(sizeInBytes: Int): Memory

    fun recycle(instance: Memory)
}
