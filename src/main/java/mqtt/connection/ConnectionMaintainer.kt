package mqtt.connection

import app.mqtt.event.MqttConnectionState
import app.mqtt.event.MqttEventBus
import com.rennedex.works.ptt.core.network.mqtt.service.MqttConnectionStatus

/**
 * Follows MqttService's events for [manager] until the calling coroutine is cancelled: keeps its
 * connection status, flushes and resubscribes topics on connect, retries a lost or failed
 * connection, and hands arrived messages and topic results to its listeners.
 */
internal suspend fun maintainConnection(manager: MqttManager) {
    MqttEventBus.subscribe { event ->
        when (val state = event.eventType) {
            MqttConnectionState.Initialize -> MqttManager.resetStatus(manager)
            MqttConnectionState.Connecting -> MqttManager.markConnecting(manager)
            MqttConnectionState.Connected -> {
                MqttManager.setConnectionStatus(manager, MqttConnectionStatus.CONNECTED)
                MqttManager.onConnected(manager)
            }
            MqttConnectionState.Disconnected -> {
                event.connectionStatus?.let { MqttManager.setConnectionStatus(manager, it) }
                MqttManager.notifyDisconnect(manager)
            }
            MqttConnectionState.ConnectionLost -> {
                event.connectionStatus?.let { MqttManager.setConnectionStatus(manager, it) }
                MqttManager.notifyDisconnect(manager)
                manager.scheduleRetry()
            }
            is MqttConnectionState.Error -> {
                event.connectionStatus?.let { MqttManager.setConnectionStatus(manager, it) }
                MqttManager.handleError(manager, state.error, state.topics)
            }
            is MqttConnectionState.MessageArrived -> MqttManager.dispatchMessage(manager, state.mqMessage)
            is MqttConnectionState.SubscribeSuccess -> MqttManager.notifyTopicsSubscribed(manager, state.topics)
            is MqttConnectionState.UnSubscribeSuccess -> MqttManager.notifyTopicsUnsubscribed(manager, state.topics)
        }
    }
}
