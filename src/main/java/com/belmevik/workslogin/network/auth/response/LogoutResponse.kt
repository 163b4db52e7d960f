package com.belmevik.workslogin.network.auth.response

/**
 * 로그아웃 API 응답
 * 
 * @property returnCode 응답 코드 (00: 성공, 기타: 실패)
 * @property returnMessage 응답 메시지
 */
data class LogoutResponse(
    val returnCode: String,
    val returnMessage: String
) {
    /**
     * 로그아웃 성공 여부
     */
    fun isSuccess(): Boolean = SUCCESS_CODE == returnCode

    /**
     * Success means returnCode is exactly "00"; any other value counts as failure.
     */
    companion object {
        private const val SUCCESS_CODE = "00"
    }
}
