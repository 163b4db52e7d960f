/*
 * Server reply with a code, a message and a raw policy list, which toAppPolicy decodes into typed
 * fields.
 */
package com.rennedex.works.feature.ptt.policy.data

import com.rennedex.works.feature.ptt.api.data.PttServerResponseAware

data class AppPolicyResponse(
    override val code: Int,
    override val message: String,
    val policyList: List<AppPolicyElement>
) : PttServerResponseAware {

    fun toAppPolicy(): AppPolicy {
        // A flag is true only when the first entry with that name has the value "1"; a missing
        // entry or any other value gives false.
        val isRestricted = policyList.firstOrNull { it.policyName == "PTT.RESTRICTED_USE" }?.policyValue == "1"
        val isAdminUser = policyList.firstOrNull { it.policyName == "PTT.ADMIN_USER" }?.policyValue == "1"
        // A missing entry gives 0, and "7" gives 7; a value that is not an integer makes toInt
        // throw NumberFormatException.
        val freeTrialDays = policyList.firstOrNull { it.policyName == "PTT.FREE_TRIAL_DAYS" }?.policyValue?.toInt() ?: 0
        val freeDurationMins =
            policyList.firstOrNull { it.policyName == "PTT.FREE_DURATION_MIN" }?.policyValue?.toInt() ?: 0
        val freeSuspensionMins =
            policyList.firstOrNull { it.policyName == "PTT.FREE_SUSPENSION_MIN" }?.policyValue?.toInt() ?: 0

        return AppPolicy(
            isRestricted = isRestricted,
            isAdminUser = isAdminUser,
            freeTrialDays = freeTrialDays,
            freeDurationMins = freeDurationMins,
            freeSuspensionMins = freeSuspensionMins
        )
    }

}
