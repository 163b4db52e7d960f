/*
 * Holds one name/value pair of the policy list, with the value kept as a string.
 */
package com.rennedex.works.feature.ptt.policy.data

data class AppPolicyElement(
    val policyName: String,
    val policyValue: String
)
