package com.rennedex.works.ptt.core.network.mqtt.service

/**
 * Where MqttService's connection to the broker stands; the NOTCONNECTED_ values say why it is down.
 */
enum class MqttConnectionStatus {
    INITIAL,
    CONNECTING,
    CONNECTED,
    NOTCONNECTED_WAITING_FOR_INTERNET,
    NOTCONNECTED_AUTH_FAILED,
    NOTCONNECTED_USER_DISCONNECT,
    NOTCONNECTED_UNKNOWN_REASON,
}
