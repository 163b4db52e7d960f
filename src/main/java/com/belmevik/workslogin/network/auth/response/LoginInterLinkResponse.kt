/*
 * Wraps a login-link API reply whose code string decides the outcome: "00" means success, and
 * getFailedLevel rates the four listed failure codes as WARN and every other code as ERROR.
 */
package com.belmevik.workslogin.network.auth.response

import com.rennedex.works.ptt.core.network.data.FailType

data class LoginInterLinkResponse(
    val code: String,
    val message: String,
    val data: String
) {
    companion object {
        const val FAIL_ALREADY_CONNECTED_SNS_ID = "612"

        const val FAIL_ALREADY_CONNECTED_WORKS_ID = "613"

        const val FAIL_USE_SSO_DOMAIN = "641"

        const val FAIL_NOT_USE_LINE_DOMAIN = "642"

        private const val SUCCESS_CODE = "00"
    }

    // Success 체크 메서드
    fun isSuccess(): Boolean = SUCCESS_CODE == code

    // Failed 체크 메서드
    fun isFailed(): Boolean = !isSuccess()

    // 인증 실패 응답 여부 체크
    fun isAuthenticationFail(): Boolean = false

    /**
     * For example, "613" gives WARN, while "99" (or even "00") falls to the else branch and gives
     * ERROR.
     */
    fun getFailedLevel(): FailType = when (code) {
        FAIL_ALREADY_CONNECTED_SNS_ID -> FailType.WARN
        FAIL_ALREADY_CONNECTED_WORKS_ID -> FailType.WARN
        FAIL_USE_SSO_DOMAIN -> FailType.WARN
        FAIL_NOT_USE_LINE_DOMAIN -> FailType.WARN
        else -> FailType.ERROR
    }
}
