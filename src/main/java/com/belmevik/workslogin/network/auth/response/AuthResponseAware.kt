/*
 * Derives success from the code and message, with overridable defaults for authentication failure
 * and fail level.
 */
package com.belmevik.workslogin.network.auth.response

import com.rennedex.works.ptt.core.network.data.FailType

internal interface AuthResponseAware {
    val code: String?
    val message: String?

    val isSuccess: Boolean
        get() = !isFailed

    // 코드와 메시지가 모두 있으면 실패 응답
    val isFailed: Boolean
        get() = !code.isNullOrEmpty() && !message.isNullOrEmpty()

    /**
     * With the default of false, every failure counts as a non-authentication error at ERROR
     * level.
     */
    val isAuthenticationFail: Boolean
        get() = false

    val failedLevel: FailType
        get() = FailType.ERROR
}
