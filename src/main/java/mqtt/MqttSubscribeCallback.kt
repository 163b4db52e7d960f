/*
 * Reports a subscribe outcome to the service. On success it publishes SubscribeSuccess carrying
 * the topics list. On failure it logs SUBSCRIBE_FAILED with the topic filters as context and
 * publishes that error. topics and topicFilters are passed separately, so success events name
 * topics while failure logs name filters.
 */
package mqtt

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import app.mqtt.event.MqttConnectionState
import com.rennedex.works.ptt.core.network.mqtt.model.MqttError
import com.rennedex.works.ptt.core.network.mqtt.service.MqttService

class MqttSubscribeCallback(
    val service: MqttService,
    val topics: ArrayList<String>,
    val topicFilters: Array<String>
) : IMqttActionListener {

    override fun onSuccess(mqttToken: IMqttToken) {
        service.publishServiceEvent(
            event = MqttConnectionState.SubscribeSuccess(
                topics = topics
            )
        )
    }

    override fun onFailure(mqttToken: IMqttToken, throwable: Throwable) {
        // contentToString prints the elements, for example [a/b, c/d], rather than the array's
        // identity.
        val context = "MqttService mqttClient.subscribe / ${topicFilters.contentToString()}"
        val error = MqttError.SUBSCRIBE_FAILED
        MqttService.logError(error = error, throwable = throwable, context = context)
        MqttService.publishError(service = service, error = error)
    }
}
