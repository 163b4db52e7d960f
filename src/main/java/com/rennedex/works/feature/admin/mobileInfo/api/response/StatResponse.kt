package com.rennedex.works.feature.admin.mobileInfo.api.response

import com.rennedex.works.ptt.core.network.data.FailType
import com.rennedex.works.ptt.core.network.data.ResponseStatusAware

/**
 * 로거 stat response
 *
 * ### response sample
 * ```
 * {
 *    "code": "OK", // 성공시 OK
 *    "domain": "",
 *    "message": ""
 * }
 * ```
 * @property code    응답 코드 성공시 "OK", "NEO_SES INVALID_NEO_SES"이면 토큰 만료
 * @property message 에러 메세지
 */
data class StatResponse(
    val code: String? = "",
    val domain: String? = "",
    val message: String? = "",
) : ResponseStatusAware {
    /**
     * Needs an exact match, including the space, to count as session expiry.
     */
    override val isAuthenticationFail: Boolean get() = code == NEO_SES_INVALID_MESSAGE


    override val isSuccess: Boolean get() = code == SUCCESS

    /**
     * An expired session is excluded, so it is neither success nor failure; a null or unknown code
     * is a failure.
     */
    override val isFailed: Boolean get() = !isSuccess && !isAuthenticationFail

    override val isRestrictedExternalFail: Boolean get() = false

    override val failedLevel: FailType get() = FailType.ERROR

    companion object {
        private const val SUCCESS = "OK"
        private const val NEO_SES_INVALID_MESSAGE = "NEO_SES INVALID_NEO_SES"
    }
}
