package com.belmevik.one.logger.nelo.io

/**
 * Session mode chosen for the log-collector output; NeloLogger maps it onto the SDK's SessionMode.
 */
enum class NeloSessionMode {
    NONE,
    SEND_WITH_SAVE,
    SEND_WITHOUT_SAVE
}
