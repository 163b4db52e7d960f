package com.belmevik.workslogin.network.auth.response

import com.rennedex.works.ptt.core.network.data.FailType

/**
 * 타사 계정 유저 추가정보 조회 API 응답
 *
 * @property code 응답 코드
 * @property message 응답 메시지
 * @property data 응답 데이터 목록
 */
data class OtherLoginUserInfoResponse(
    val code: String,
    val message: String,
    val data: List<String>
) {
    companion object {
        private const val SUCCESS_CODE = "00"
        private const val USER_INFO_NOT_FOUND_CODE = "11"
    }

    /**
     * Success 체크 메서드
     */
    fun isSuccess(): Boolean = SUCCESS_CODE == code

    /**
     * Failed 체크 메서드
     */
    fun isFailed(): Boolean = !isSuccess()

    /**
     * 인증 실패 응답 여부 체크
     */
    fun isAuthenticationFail(): Boolean = false

    /**
     * Missing user info ("11") is a warning, not an error. Any other code, success included,
     * yields ERROR, so call this only after isFailed().
     */
    fun getFailedLevel(): FailType = if (code == USER_INFO_NOT_FOUND_CODE) {
        FailType.WARN
    } else {
        FailType.ERROR
    }
}
