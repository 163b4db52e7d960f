package com.rennedex.works.feature.admin.mobileInfo.api.response

import com.rennedex.works.ptt.core.network.data.FailType
import com.rennedex.works.ptt.core.network.data.ResponseStatusAware

/**
 * 접근 로그 response
 *
 * ### response sample
 * ```json
 * {
 *   "code": "",
 *   "description": "",
 * }
 * ```
 * @property code Optional<String> 성공 시 code 공백 혹은 존재하지 않음
 * @property description String 에러 메세지 성공 시 공백 혹은 존재하지 않음
 */
data class AuthEmptyResponse(
    val code: String? = "",
    val description: String? = "",
) : ResponseStatusAware {
    /**
     * Never reports an authentication failure, so every failure goes through isFailed.
     */
    override fun isAuthenticationFail(): Boolean = false

    /**
     * Succeeds only when both fields are null or empty; any text in either one counts as failure.
     */
    override fun isSuccess(): Boolean =
        code.isNullOrEmpty() && description.isNullOrEmpty()

    override fun isFailed(): Boolean = !isSuccess()

    override fun isRestrictedExternalFail(): Boolean = false

    override fun getFailedLevel(): FailType = FailType.ERROR
}
