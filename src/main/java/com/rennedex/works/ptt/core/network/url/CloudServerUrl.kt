package com.rennedex.works.ptt.core.network.url

import server.ServerUrls

/**
 * The cloud file store that chat files and channel photos are uploaded to and read from.
 */
enum class CloudServerUrl(private val host: String) : ServerUrls {
    CLOUD("cloud.works.example");

    override fun alphaUrl(): String = "https://alpha-$host"

    override fun stageUrl(): String = "https://stage-$host"

    override fun realUrl(): String = "https://$host"
}
