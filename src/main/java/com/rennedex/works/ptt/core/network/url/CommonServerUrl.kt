package com.rennedex.works.ptt.core.network.url

import server.ServerUrls
import useragent.ServerEnvironment

/**
 * Servers that every service shares: the MQTT broker of the realtime connection.
 */
enum class CommonServerUrl(private val host: String) : ServerUrls {
    MQTT("mqtt.works.example:8883");

    override fun alphaUrl(): String = "ssl://alpha-$host"

    override fun stageUrl(): String = "ssl://stage-$host"

    override fun realUrl(): String = "ssl://$host"

    /** The broker on this machine has its own setting, as it speaks MQTT rather than HTTP. */
    override fun localUrl(): String = ServerEnvironment.getLocalMqttUrl()
}
