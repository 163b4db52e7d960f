package com.belmevik.one.notice.configuration

/**
 * The service whose notices the app reads; a brand named "..._WORKS" is served from the primary
 * domain, the others from the secondary one.
 */
enum class NoticeServiceBrand {
    PRIMARY_WORKS,
    SECONDARY,
}
