/*
 * Maps each PttService command to the integer sent in EXTRA_PTT_GROUP_COMMAND.
 */
package com.rennedex.works.feature.ptt.service

enum class PttServiceCommand(val type: Int) {
    JOIN_CHANNEL(0),
    LEAVE_CHANNEL(1),
    FORCE_LEAVE_CHANNEL(2),
    ;

    companion object
}
