package com.belmevik.workslogin.network.auth.response

import com.rennedex.works.ptt.core.network.data.FailType

/**
 * 타사 계정 로그인 연동 해제 API 응답
 *
 * @property code 응답 코드
 * @property message 응답 메시지
 * @property data 응답 데이터
 */
data class OtherLoginDisconnectResponse(
    val code: String,
    val message: String,
    val data: String
) {
    /**
     * These codes are private, so callers can test them only through isAlreadyDisconnected() and
     * noOtherLoginType().
     */
    companion object {
        private const val SUCCESS_CODE = "00"

        /**
         * 유효하지 않은 계정
         */
        private const val FAIL_UNVALID_ACCOUNT = "12"

        /**
         * 다른 로그인 수단이 없음
         */
        private const val FAIL_NO_OTHER_LOGIN = "13"

        /**
         * 이미 연동 해제된 상태
         */
        private const val FAIL_ALREADY_DISCONNECTED = "15"

        /**
         * 유효하지 않은 로그인 타입
         */
        private const val FAIL_UNVALID_LOGIN_TYPE = "14"

        private const val UNKNOWN_ERROR = "99"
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
     * 이미 연동 해제된 상태인지 확인
     */
    fun isAlreadyDisconnected(): Boolean = FAIL_ALREADY_DISCONNECTED == code

    /**
     * 다른 로그인 수단이 없는지 확인
     */
    fun noOtherLoginType(): Boolean = FAIL_NO_OTHER_LOGIN == code

    /**
     * Already disconnected and no other login method are expected states, reported as WARN. Every
     * other code, including 12, 14 and 99, maps to ERROR.
     */
    fun getFailedLevel(): FailType = when (code) {
        FAIL_ALREADY_DISCONNECTED, FAIL_NO_OTHER_LOGIN -> FailType.WARN
        else -> FailType.ERROR
    }
}
