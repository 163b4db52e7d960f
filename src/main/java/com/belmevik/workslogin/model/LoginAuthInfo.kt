/*
 * Pairs whether a password change is allowed with the login types on offer.
 */
package com.belmevik.workslogin.model

data class LoginAuthInfo(
        val availablePasswordChange: Boolean,
        val availableLoginTypes: List<LoginType>
)
