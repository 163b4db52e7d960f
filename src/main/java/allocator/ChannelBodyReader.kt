/*
 * Reads everything left in a ktor byte channel into one byte array, and hands out a concurrent,
 * key-sorted map when asked for one.
 */
package allocator

import io.ktor.utils.io.ByteReadChannel
import java.util.concurrent.ConcurrentSkipListMap
import util.readAllBytes

class ChannelBodyReader : MapFactory {

    companion object {

        suspend fun readRemainingBytes(channel: ByteReadChannel): ByteArray =
            channel.readRemaining(Long.MAX_VALUE).readAllBytes()
    }

    override fun createMap() = ConcurrentSkipListMap<Any, Any>()
}
