/*
 * Holds an MQTT message's topic, optional text payload and QoS.
 */
package com.rennedex.works.ptt.core.network.mqtt.model

data class MqMessage(
    val topic: String,
    val message: String?,
    private val qos: Int = 0,
)
