/*
 * Models the domain-check reply and maps it onto the CoNetworkResponse contract, where success is
 * just isValid and authentication failure is never reported. When the check fails, failedLevel
 * grades severity first from the phone login code and then from whether a userId came back. Three
 * derived flags turn the nullable booleans into login-path choices, treating null as false.
 */
package com.belmevik.workslogin.network.auth.response

import com.rennedex.works.ptt.core.network.data.FailType

data class DomainVerifyResponse(

    val code: String?,
    val description: String?,
    val isValid: Boolean,
    val userId: String?,
    val isMailDomain: Boolean,
    val isSsoDomain: Boolean?,
    val isUsingExternalBrowser: Boolean?,
    val isFidoEnabled: Boolean?,
    val isTempId: Boolean?,
    val idcLocation: String?,
    val phoneLoginResource: PhoneLoginResource?,
    val tempLoginResource: TempLoginResource?,
) : CoNetworkResponse {

    data class PhoneLoginResource(
        val code: String,
        val message: String,
        val data: String
    ) {
        /**
         * Success is only the exact code "00", the same value as SUCCESS below.
         */
        fun isSuccess(): Boolean {
            return code == "00"
        }
    }

    data class TempLoginResource(
        val isLineLogin: Boolean,
        val isNaverLogin: Boolean,
        val isPhoneLogin: Boolean,
        val phoneNo: String = "",
        val countryCode: String = ""
    )

    override fun isSuccess(): Boolean = isValid

    override val isAuthenticationFail: Boolean
        get() = false

    override val isFailed: Boolean
        get() = isSuccess().not()

    /**
     * A phone code equal to one of the three FAIL_ constants gives WARN, and any other phone code
     * gives ERROR, for example "99" gives ERROR.
     */
    override val failedLevel: FailType
        get() {
            val phoneCode = phoneLoginResource?.code
            if (phoneCode != null) {
                return when (phoneCode) {
                    FAIL_NOT_CONNECTED_PHONE_NUMBER -> FailType.WARN
                    FAIL_EXCEEDED_MAXIMUM_REQUEST_PHONE -> FailType.WARN
                    FAIL_TOO_MANY_REQUEST_IN_SHORT_TIME -> FailType.WARN
                    else -> FailType.ERROR
                }
            }
            // Reached only when phoneLoginResource is null, since its code cannot be null; a
            // missing userId then gives WARN, otherwise ERROR.
            if (userId == null) {
                return FailType.WARN
            }
            return FailType.ERROR
        }

    val useFidoLogin: Boolean get() = isFidoEnabled == true

    /**
     * Both flags must be true, so a null in either one turns SSO off.
     */
    val useSsoLogin: Boolean
        get() = isSsoDomain == true && isUsingExternalBrowser == true

    /**
     * Needs isTempId true and a tempLoginResource with isPhoneLogin true; a null resource means
     * false.
     */
    val usePhoneWithTempId: Boolean
        get() = isTempId == true && tempLoginResource?.isPhoneLogin == true

    companion object {
        const val SUCCESS = "00"
        const val FAIL_NOT_CONNECTED_PHONE_NUMBER = "21"
        const val FAIL_EXCEEDED_MAXIMUM_REQUEST_PHONE = "22"
        const val FAIL_TOO_MANY_REQUEST_IN_SHORT_TIME = "23"
    }

}
