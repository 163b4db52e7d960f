package com.belmevik.workslogin.network.auth.response

import com.rennedex.works.ptt.core.network.data.FailType

/**
 * 2단계 인증 상태 조회 API 응답
 * 
 * @property userTwoStepLoginYn 사용자 2단계 인증 상태 ("Y" or "N")
 * @property domainTwoStepLoginYn 도메인 2단계 정책 ("Y" or "N")
 * @property userIdNo 사용자 ID 번호
 * @property code 에러 코드
 * @property message 에러 메시지
 */
data class TwoStepStatusResponse(
    val userTwoStepLoginYn: String?,
    val domainTwoStepLoginYn: String?,
    val userIdNo: Long?,
    val code: String?,
    val domain: String?,
    val message: String?
) {
    /**
     * 사용자 2단계 인증 상태 반환
     * 
     * @return 사용자 2단계 인증이 "Y"인 경우 true, 그렇지 않은 경우 false
     */
    fun getUserLogin2StepStatus(): Boolean = "Y" == userTwoStepLoginYn
    
    /**
     * 도메인 2단계 인증 정책 반환
     * 
     * @return 도메인 2단계 정책이 "Y"인 경우 true, 그렇지 않은 경우 false
     */
    fun getDomainLogin2StepStatus(): Boolean = "Y" == domainTwoStepLoginYn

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
     * Every failure is ERROR, since no code is treated as a warning. A failed response may still
     * carry null Y/N flags, which the status getters read as false.
     */
    fun getFailedLevel(): FailType = FailType.ERROR
}
