package com.rennedex.works.feature.ptt.plugin.data

/**
 * A join refused by the AudioBridge, by its error code. OTHER_DEVICE_USE: the user's id is already in
 * the room (error 491, "ID already exists"), joined from another device.
 */
enum class PttJoinErrorType(val code: Int) {
    OTHER_DEVICE_USE(491),
    ;

    companion object {
        /** Null for a code that names none of the types. */
        fun fromCode(code: Int): PttJoinErrorType? = entries.firstOrNull { it.code == code }
    }
}
