/*
 * Outcome of a policy check: success, or failure tagged with a reason.
 */
package com.rennedex.works.feature.ptt.policy.data

sealed class AppPolicyResult {
    data object Success : AppPolicyResult()
    data class Failure(
        val reason: FailedReason,
    ) : AppPolicyResult()

    enum class FailedReason {
        NO_LICENSE,
        UNKNOWN
    }
}
