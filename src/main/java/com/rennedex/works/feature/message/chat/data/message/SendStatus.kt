/*
 * Enumerates a message's send states and groups them through EnumSet membership checks, while
 * convert maps server status text onto these states.
 */
package com.rennedex.works.feature.message.chat.data.message

import java.util.EnumSet

enum class SendStatus {
    WAITING,
    SENDING,
    SEND_SUCCESS,
    SEND_FAIL,
    SEND_FAIL_NO_MORE_RETRY,
    DELETED,
    RECALLED,
    RELAY_FAILED,
    RELAY_PENDING;

    /**
     * Only SEND_FAIL counts here; SEND_FAIL_NO_MORE_RETRY and RELAY_FAILED do not.
     */
    fun isFailed(): Boolean {
        return EnumSet.of(SEND_FAIL).contains(this)
    }

    fun isNotFoundType(): Boolean {
        return EnumSet.of(DELETED, RECALLED).contains(this)
    }

    /**
     * Every state but SEND_SUCCESS is true here, including WAITING and SENDING.
     */
    fun isNotSuccess(): Boolean {
        return !isSuccess()
    }

    fun isSuccess(): Boolean {
        return EnumSet.of(SEND_SUCCESS).contains(this)
    }

    /**
     * WAITING, SENDING and both SEND_FAIL states are the only ones not synced.
     */
    fun isSynced(): Boolean {
        return EnumSet.of(SEND_SUCCESS, DELETED, RECALLED, RELAY_PENDING, RELAY_FAILED).contains(this)
    }

    companion object {
        // Maps the server's relay status text to a send status; anything unrecognized counts as sent.
        fun convert(statusType: String?): SendStatus = when {
            // A null statusType fails every equals check and so yields SEND_SUCCESS; case is
            // ignored, so "pending" gives RELAY_PENDING.
            statusType.equals("RECALLED", ignoreCase = true) -> RECALLED
            statusType.equals("FAILED", ignoreCase = true) -> RELAY_FAILED
            statusType.equals("PENDING", ignoreCase = true) -> RELAY_PENDING
            statusType.equals("DELETED", ignoreCase = true) -> DELETED
            else -> SEND_SUCCESS
        }
    }
}
