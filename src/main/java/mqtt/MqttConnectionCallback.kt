package mqtt

import mqttclient.ActionListener
import mqttclient.ClientException
import mqttclient.MqttTokenImpl
import mqttclient.Token
import app.mqtt.event.MqttConnectionState
import com.rennedex.works.ptt.core.network.mqtt.model.MqttError
import com.rennedex.works.ptt.core.network.mqtt.service.MqttConnectionStatus
import com.rennedex.works.ptt.core.network.mqtt.service.MqttService

class MqttConnectionCallback(
    val service: MqttService
) : ActionListener {

    /**
     * Status is recorded before the event goes out, so listeners read CONNECTED.
     */
    override fun onSuccess(mqttToken: Token) {
        MqttService.setConnectionStatus(
            service = service,
            status = MqttConnectionStatus.CONNECTED
        )
        service.publishServiceEvent(
            event = MqttConnectionState.Connected
        )
    }

    override fun onFailure(
        mqttToken: Token,
        throwable: ClientException
    ) {
        // Assumes the token is an MqttTokenImpl; any other Token type throws ClassCastException
        // here.
        val context = "MqttService mqttClient.connect / " +
                (mqttToken as MqttTokenImpl).action.serverUri
        // Only reason code 5 maps to AUTH_FAILED; every other code becomes CONNECT_FAILED with an
        // unknown-reason status.
        when (throwable.reasonCode) {
            5 -> {
                // Status is set before the error is logged and published.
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
