package com.rennedex.works.feature.contact.ui.myprofile.data

/**
 * What MyProfileManager.fetchMyProfile gives: Success, or Failure with its reason.
 */
sealed class MyProfileResult {
    data object Success : MyProfileResult()
    data class Failure(
        val reason: FailedReason,
    ) : MyProfileResult()

    enum class FailedReason {
        NO_EXTERNAL_MESSAGE_PERMISSION,
        UNKNOWN
    }
}
