package com.rennedex.works.feature.admin.command.logout

import com.rennedex.works.ptt.R

/**
 * The alert that goes with a forced logout, as the push's "alertType" extra names it by [value];
 * an unknown or missing value is NONE. The entry screen's alert shows [titleResId], and [messageResId] when
 * it isn't 0.
 */
enum class LogoutAlertType(
    val value: String,
    val titleResId: Int = R.string.push_logout_notification,
    val messageResId: Int = 0,
) {
    NONE(""),
}
