package com.rennedex.works.ptt.core.webview

import server.ServerUrlResolver
import server.ServerUrls

/**
 * The web pages that the app opens in WebViewLoadUrlActivity: the server that serves each one, its
 * path there and the bars shown around it.
 */
enum class WebViewPredefinedType(private val host: String, private val path: String) : ServerUrls {
    TERMS_OF_SERVICE("terms.example", "/app/terms/roger/"),
    PRIVACY_POLICY("terms.example", "/app/privacy/"),
    ADMIN("admin.works.example", "/mobile/"),
    MEMBER_SETTING("admin.works.example", "/mobile/members/");

    override fun alphaUrl(): String = "https://alpha-$host"

    override fun stageUrl(): String = "https://stage-$host"

    override fun realUrl(): String = "https://$host"

    fun url(): String = ServerUrlResolver.resolveUrl(this) + path

    fun showTopBar(): Boolean = true

    fun showBottomBar(): Boolean = true
}
