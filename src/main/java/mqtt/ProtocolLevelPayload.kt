/*
 * A ping request whose payload is BigInteger 4 as bytes, which is a single byte of value 4.
 */
package mqtt

import org.eclipse.paho.client.mqttv3.internal.wire.MqttPingReq
import java.math.BigInteger

class ProtocolLevelPayload: MqttPingReq() {

    override fun getPayload(): ByteArray {
        return BigInteger.valueOf(4L).toByteArray()
    }
}
