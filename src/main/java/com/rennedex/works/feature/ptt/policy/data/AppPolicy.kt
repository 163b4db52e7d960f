/*
 * Holds the typed policy values decoded from the server's name/value list.
 */
package com.rennedex.works.feature.ptt.policy.data

data class AppPolicy(
    val isRestricted: Boolean,
    val isAdminUser: Boolean,
    val freeTrialDays: Int,
    val freeDurationMins: Int,
    val freeSuspensionMins: Int
)
