package com.belmevik.workslogin.network.auth.response

import com.rennedex.works.ptt.core.network.data.FailType

/**
 * 2단계 인증 해제 API 응답
 * 
 * @property code 에러 코드 (null이면 성공)
 * @property domain 도메인
 * @property message 에러 메시지
 */
data class TwoStepDisconnectResponse(
    val code: String? = null,
    val domain: String? = null,
    val message: String? = null
) {
    /**
     * Success is a null code, so these are failure codes only, matched by exact, case-sensitive
     * comparison.
     */
    companion object {
        const val ALREADY_DISCONNECTED = "ALREADY_DISCONNECTED"
        const val DOMAIN_SETTING_IS_NECESSARY = "DOMAIN_SETTING_IS_NECESSARY"
    }

    /**
     * Success 체크 메서드
     *
     * @return code가 null이면 성공
     */
    fun isSuccess(): Boolean = code == null

    /**
     * Failed 체크 메서드
     */
    fun isFailed(): Boolean = !isSuccess()

    /**
     * 인증 실패 응답 여부 체크
     */
    fun isAuthenticationFail(): Boolean = false

    /**
     * 이미 2단계 인증이 해제된 상태인지 확인
     */
    fun isAlreadyDisconnected(): Boolean = code == ALREADY_DISCONNECTED

    /**
     * 도메인 설정 필요 여부
     */
    fun isDomainSettingNecessary(): Boolean = code == DOMAIN_SETTING_IS_NECESSARY
     
    /**
     * Always ERROR, even for ALREADY_DISCONNECTED. Callers tell expected states apart with
     * isAlreadyDisconnected() or isDomainSettingNecessary().
     */
    fun getFailedLevel(): FailType = FailType.ERROR
}
