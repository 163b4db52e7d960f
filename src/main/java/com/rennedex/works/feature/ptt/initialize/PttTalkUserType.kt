package com.rennedex.works.feature.ptt.initialize

/**
 * Who is talking: the user, another member, or no one known.
 */
enum class PttTalkUserType {
    ME,
    OTHER,
    UNKNOWN,
}
