package com.rennedex.works.ptt.core.network.url

import server.ServerUrlResolver
import server.ServerUrls

/**
 * The redirect ("alice") server. Each service hangs off its root under its alias, the way
 * HttpClientFactory adds the alias as the first path segment.
 */
enum class AliceServerUrl(private val host: String) : ServerUrls {
    DEFAULT("alice.works.example");

    override fun alphaUrl(): String = "https://alpha-$host"

    override fun stageUrl(): String = "https://stage-$host"

    override fun realUrl(): String = "https://$host"

    fun getServiceUrl(alias: String): String = ServerUrlResolver.resolveUrl(this) + "/" + alias
}
