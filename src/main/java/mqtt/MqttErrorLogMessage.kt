/*
 * Log text that pairs an MqttError with a detail string; it is built only when invoke is called.
 */
package mqtt

import com.rennedex.works.ptt.core.network.mqtt.model.MqttError

class MqttErrorLogMessage(
    val error: MqttError,
    val detail: String
): () -> String {
    override fun invoke(): String {
        return "MqttService logError $error $detail"
    }
}
