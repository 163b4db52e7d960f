/*
 * Derives the shared status flags from just a server code and message, so each response type only
 * supplies those two values. Every failure is reported at error level.
 */
package com.rennedex.works.feature.message.channel.data

import com.rennedex.works.ptt.core.network.data.FailType
import com.rennedex.works.ptt.core.network.data.ResponseStatusAware

interface MessageServerResponseAware : ResponseStatusAware {

    val code: Int
    val message: String

    override val failedLevel: FailType
        get() = FailType.ERROR

    /**
     * Code 200 with the unauthorized text is not a success, yet isFailed stays false, so neither
     * flag holds.
     */
    override val isSuccess: Boolean
        get() = code == SUCCESS_CODE && !hasAuthFailMessage()

    override val isFailed: Boolean
        get() = code != SUCCESS_CODE

    override val isAuthenticationFail: Boolean
        get() = hasAuthFailMessage()

    override val isRestrictedExternalFail: Boolean
        get() = hasRestrictedExternalMessage()

    companion object {
        private const val SUCCESS_CODE = 200

        private const val UNAUTHORIZED_MESSAGE = "Unauthorized"
        private const val RESTRICTED_EXTERNAL_MESSAGE = "no worksat(external) authorization"
    }

    /**
     * True for code 401 with any message, or for the unauthorized text with any code.
     */
    private fun hasAuthFailMessage(): Boolean {
        return message == UNAUTHORIZED_MESSAGE || code == 401
    }

    /**
     * Needs the exact text and 401 together, so such a reply also counts as an authentication
     * failure.
     */
    private fun hasRestrictedExternalMessage(): Boolean {
        return message == RESTRICTED_EXTERNAL_MESSAGE && code == 401
    }
}
