package com.rennedex.works.ptt.core.network.url

import server.ServerUrls

/**
 * The static file server that the legal notices (terms, licences) are read from.
 */
enum class StaticServerUrl(private val host: String) : ServerUrls {
    STATIC("static.works.example");

    override fun alphaUrl(): String = "https://alpha-$host"

    override fun stageUrl(): String = "https://stage-$host"

    override fun realUrl(): String = "https://$host"
}
