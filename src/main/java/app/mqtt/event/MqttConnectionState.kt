/*
 * Lists the states and events a connection can report: fixed lifecycle stages as singletons, and
 * outcomes that carry data, such as an error, an arrived message or changed subscriptions, as data
 * classes.
 */
package app.mqtt.event

import com.rennedex.works.ptt.core.network.mqtt.model.MqMessage
import com.rennedex.works.ptt.core.network.mqtt.model.MqttError

/**
 * Being sealed, a when over it can cover every case without an else branch.
 */
sealed class MqttConnectionState {
    data object Initialize : MqttConnectionState()
    data object Connecting : MqttConnectionState()
    data object Connected : MqttConnectionState()
    data object Disconnected : MqttConnectionState()
    data object ConnectionLost : MqttConnectionState()
    data class Error(val error: MqttError, val topics: List<String>) : MqttConnectionState()
    data class MessageArrived(val mqMessage: MqMessage) : MqttConnectionState()
    data class SubscribeSuccess(val topics: List<String>) : MqttConnectionState()
    data class UnSubscribeSuccess(val topics: List<String>) : MqttConnectionState()
}
