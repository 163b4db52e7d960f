/*
 * Reports a token-extension reply and splits non-success codes into authentication failures and
 * other failures, so isAuthenticationFail and isFailed are never both true.
 */
package com.belmevik.workslogin.network.auth.response

import com.rennedex.works.ptt.core.network.data.FailType

data class ExtendTokenResponse(

    val returnCode: String,
    val returnMessage: String,
    val remainTime: String

) : CoNetworkResponse {

    override fun isSuccess(): Boolean = SUCCESS_CODE == returnCode

    override val failedLevel: FailType
        get() = FailType.ERROR

    /**
     * 비정상적인 요청
     * */
    override val isAuthenticationFail: Boolean
        get() = returnCode == NOT_EXIST_COOKIE_CODE || returnCode == INVALID_TOKEN_CODE

    /**
     * For example, "10" gives isAuthenticationFail true and isFailed false, while "30" gives
     * isFailed true.
     */
    override val isFailed: Boolean
        get() = isSuccess().not() && isAuthenticationFail.not()

    companion object {
        private const val SUCCESS_CODE = "00"
        private const val NOT_EXIST_COOKIE_CODE = "10"
        private const val INVALID_TOKEN_CODE = "20"
    }
}
