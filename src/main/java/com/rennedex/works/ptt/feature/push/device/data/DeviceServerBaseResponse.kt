package com.rennedex.works.ptt.feature.push.device.data

import com.rennedex.works.ptt.core.network.data.FailType
import com.rennedex.works.ptt.core.network.data.ResponseStatusAware

/**
 * Device 디바이스 서버 API base 응답
 *
 * @property code 응답 코드 (성공: 200)
 * @property message 응답 메시지 (예: "Unauthorized" 인증 실패)
 */
class DeviceServerBaseResponse : ResponseStatusAware {
    companion object {
        private const val SUCCESS_CODE = 200
        private const val UNAUTHORIZED_MESSAGE = "Unauthorized"
    }

    /** 응답 코드 (성공: 200) */
    var code: Int = 0

    /** 응답 메시지 (예: "Unauthorized" 인증 실패) */
    var message: String = ""

    /**
     * 인증 실패 여부 판단
     *
     * @return 인증 실패시 true
     */
    private fun hasAuthFailMessage(): Boolean {
        return UNAUTHORIZED_MESSAGE == message
    }

    /**
     * A 200 response whose message is exactly "Unauthorized" (case-sensitive) is not a success,
     * yet isFailed stays false for it; only isAuthenticationFail reports it.
     */
    override val isSuccess: Boolean
        get() = code == SUCCESS_CODE && !hasAuthFailMessage()

    /**
     * Looks at the code alone, so a 200 with an auth-fail message does not count as failed here.
     */
    override val isFailed: Boolean
        get() = code != SUCCESS_CODE

    override val isRestrictedExternalFail: Boolean
        get() = false

    override val isAuthenticationFail: Boolean
        get() = hasAuthFailMessage()

    override val failedLevel: FailType
        get() = FailType.ERROR
}
