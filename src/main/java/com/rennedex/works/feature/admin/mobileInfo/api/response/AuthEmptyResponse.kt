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
    override val isAuthenticationFail: Boolean get() = false

    /**
     * Succeeds only when both fields are null or empty; any text in either one counts as failure.
     */
    override val isSuccess: Boolean get() =
        code.isNullOrEmpty() && description.isNullOrEmpty()

    override val isFailed: Boolean get() = !isSuccess

    override val isRestrictedExternalFail: Boolean get() = false

    override val failedLevel: FailType get() = FailType.ERROR
}
