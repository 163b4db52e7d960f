/*
 * Lists inter-link purposes, each with the string value passed as usage.
 */
package com.belmevik.workslogin.network.auth.model

/**
 * inter-link 용도
 */
internal enum class Usage(val value: String) {
    LINK("mobileLink"), USER_ACCEPT("mobileUserAccept"), JOIN("mobileJoin")
}
