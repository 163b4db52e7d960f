package com.belmevik.ocr.business_logic.network

import useragent.ServerEnvironment

/**
 * Every url ends in "/contact/" with a trailing slash.
 */
enum class BusinessCardBaseDomain(private val domainUrl: String) {
    ALPHA("https://alpha.business-card.example/contact/"),
    STAGE("https://stage.business-card.example/contact/"),
    REAL("https://business-card.example/contact/");

    /** A server on this machine, when one is set (ServerEnvironment), stands in for every environment's. */
    val url: String
        get() = ServerEnvironment.getLocalServerUrl().let { if (it.isEmpty()) domainUrl else "$it/contact/" }
}
