package com.rennedex.works.feature.admin.command.logout

/**
 * The alert that goes with a forced logout, as the push's "alertType" extra names it by [value];
 * an unknown or missing value is NONE.
 */
enum class LogoutAlertType(val value: String) {
    NONE(""),
}
