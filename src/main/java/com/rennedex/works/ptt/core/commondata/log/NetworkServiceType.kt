package com.rennedex.works.ptt.core.commondata.log

/**
 * The feature a network call belongs to; its name tags that feature's network logs.
 */
enum class NetworkServiceType(val serviceName: String) {
    COMMON("Common"),
    CHAT("Chat"),
    CONTACT("Contact"),
    PTT("PTT"),
    PUSH("Push"),
    ADMIN("Admin"),
}
