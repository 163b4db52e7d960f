package com.belmevik.core.web.url

enum class WebCustomUrl(
    private val customUrl: String
) {
    CLOSE("http://close"),
    LOGOUT("http://logout");

    fun matchesCustomUrlPrefix(url: String): Boolean {
        return url.length >= customUrl.length && url.regionMatches(0, customUrl, 0, customUrl.length, ignoreCase = true)
    }
}
