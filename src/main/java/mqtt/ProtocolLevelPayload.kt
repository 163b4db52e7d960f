package mqtt

import mqttwire.WireMessage
import java.math.BigInteger

class ProtocolLevelPayload: WireMessage() {

    override fun payload(): ByteArray {
        // BigInteger 4 encodes as the single byte 0x04.
        return BigInteger.valueOf(4L).toByteArray()
    }
}
