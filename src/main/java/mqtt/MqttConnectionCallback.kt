/*
 * Reports the outcome of an MQTT connect attempt to the service. On success it marks the service
 * CONNECTED, then publishes a Connected event. On failure it picks a status and error from the
 * Paho reason code: code 5 maps to AUTH_FAILED, and anything else, including throwables that are
 * not an MqttException, maps to CONNECT_FAILED. Each failure path sets the status, logs with the
 * server URI as context, then publishes the error.
 */
package mqtt

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import app.mqtt.event.MqttConnectionState
import com.rennedex.works.ptt.core.network.mqtt.model.MqttError
import com.rennedex.works.ptt.core.network.mqtt.service.MqttConnectionStatus
import com.rennedex.works.ptt.core.network.mqtt.service.MqttService

class MqttConnectionCallback(
    val service: MqttService
) : IMqttActionListener {

    override fun onSuccess(mqttToken: IMqttToken) {
        MqttService.setConnectionStatus(
            service = service,
            status = MqttConnectionStatus.CONNECTED
        )
        service.publishServiceEvent(
            event = MqttConnectionState.Connected
        )
    }

    override fun onFailure(
        mqttToken: IMqttToken,
        throwable: Throwable
    ) {
        // Assumes the token is an MqttToken; any other token type throws ClassCastException
        // here.
        val context = "MqttService mqttClient.connect / " +
                (mqttToken as MqttToken).client.serverURI
        // as? yields null for a throwable that is not an MqttException, and null falls to the else
        // branch.
        when ((throwable as? MqttException)?.reasonCode) {
            5 -> {
                MqttService.setConnectionStatus(
                    service = service,
                    status = MqttConnectionStatus.NOTCONNECTED_AUTH_FAILED
                )
                val error = MqttError.AUTH_FAILED
                MqttService.logError(error = error, throwable = throwable, context = context)
                MqttService.publishError(service = service, error = error)
            }

            else -> {
                MqttService.setConnectionStatus(
                    service = service,
                    status = MqttConnectionStatus.NOTCONNECTED_UNKNOWN_REASON
                )
                val error = MqttError.CONNECT_FAILED
                MqttService.logError(error = error, throwable = throwable, context = context)
                MqttService.publishError(service = service, error = error)
            }
        }
    }

}
