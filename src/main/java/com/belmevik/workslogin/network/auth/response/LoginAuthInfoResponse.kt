/*
 * Treats the reply as successful only when code and description are both null; if either has a
 * value, it is failed at ERROR level, and authentication failure is never reported.
 */
package com.belmevik.workslogin.network.auth.response

import com.rennedex.works.ptt.core.network.data.FailType

class LoginAuthInfoResponse(
    val code: String?,
    val description: String?,
    val availableToChangePassword: Boolean,
    val availableLoginTypes: List<String> = mutableListOf()
) : CoNetworkResponse {

    override fun isSuccess(): Boolean = code == null && description == null

    override val isAuthenticationFail: Boolean
        get() = false

    override val isFailed: Boolean
        get() = isSuccess().not()

    override val failedLevel: FailType
        get() = FailType.ERROR
}
