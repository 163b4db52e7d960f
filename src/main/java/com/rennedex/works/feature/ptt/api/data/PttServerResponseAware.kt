/*
 * Maps a server's numeric code and message onto the shared response-status flags, so each response
 * type only supplies code and message.
 */
package com.rennedex.works.feature.ptt.api.data

import com.rennedex.works.ptt.core.network.data.FailType
import com.rennedex.works.ptt.core.network.data.ResponseStatusAware

interface PttServerResponseAware : ResponseStatusAware {
    val code: Int
    val message: String

    /**
     * An Unauthorized message blocks success even when the code is 200.
     */
    override val isSuccess: Boolean get() = code == SUCCESS_CODE && !hasAuthFailMessage()
    override val isAuthenticationFail: Boolean get() = hasAuthFailMessage()
    override val isRestrictedExternalFail: Boolean get() = false
    /**
     * Looks only at the code, unlike isSuccess, which also checks the message.
     */
    override val isFailed: Boolean get() = code != SUCCESS_CODE
    override val failedLevel: FailType
        get() = FailType.ERROR

    private fun hasAuthFailMessage(): Boolean = UNAUTHORIZED_MESSAGE == message || code == 401

    companion object {
        private const val SUCCESS_CODE = 200
        private const val UNAUTHORIZED_MESSAGE = "Unauthorized"
    }
}
