package com.belmevik.one.notice.configuration

/**
 * The notices server's environment, each with its own host.
 */
enum class NoticeServerPhase {
    ALPHA,
    STAGE,
    REAL,
}
