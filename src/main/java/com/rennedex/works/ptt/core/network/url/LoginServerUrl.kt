package com.rennedex.works.ptt.core.network.url

import server.ServerUrls

/**
 * Servers of the login side that the app calls directly: the usage-statistics API.
 */
enum class LoginServerUrl(private val host: String) : ServerUrls {
    STAT("stat.works.example");

    override fun alphaUrl(): String = "https://alpha-$host"

    override fun stageUrl(): String = "https://stage-$host"

    override fun realUrl(): String = "https://$host"
}
