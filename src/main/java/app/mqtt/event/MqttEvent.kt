/*
 * Pairs a connection state or event with an optional status, as sent on the event bus.
 */
package app.mqtt.event

import com.rennedex.works.ptt.core.network.mqtt.service.MqttConnectionStatus

data class MqttEvent(
    val eventType: MqttConnectionState,
    val connectionStatus: MqttConnectionStatus?
)
