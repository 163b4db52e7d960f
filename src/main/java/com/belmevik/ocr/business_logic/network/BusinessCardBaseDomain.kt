package com.belmevik.ocr.business_logic.network

/**
 * Every url ends in "/contact/" with a trailing slash.
 */
enum class BusinessCardBaseDomain(val url: String) {
    ALPHA("https://alpha.business-card.example/contact/"),
    STAGE("https://stage.business-card.example/contact/"),
    REAL("https://business-card.example/contact/")
}
