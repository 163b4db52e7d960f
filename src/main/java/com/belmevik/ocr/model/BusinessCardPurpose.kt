/*
 * Serializable enum of business card purposes, each holding its own name as description.
 */
package com.belmevik.ocr.model

import kotlinx.serialization.Serializable

@Serializable
enum class BusinessCardPurpose(val description: String) {
    SHARED_CONTACT("SHARED_CONTACT"),
    DOMAIN_CREATION("DOMAIN_CREATION"),
    DOMAIN_USER_CREATION("DOMAIN_USER_CREATION")
    ;
}
