package com.belmevik.workslogin.common.core

enum class WebCustomUrl(private val customUrl: String) {
    CLOSE("http://close"),
    LOGOUT("http://logout");

    fun matchesCustomUrl(url: String): Boolean {
        return url.equals(customUrl, ignoreCase = true)
    }
}
