package util

/**
 * Helpers for reading ByteBuffers.
 */
object BufferUtil {
    /**
     * The part of a buffer's backing array that holds its bytes: array[offset until limit].
     */
    class ArrayWindow(val array: ByteArray, val offset: Int, val limit: Int)
}
