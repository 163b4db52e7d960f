/*
 * Plain display values built by MyProfile.toUiState for the profile screen.
 */
package com.rennedex.works.feature.contact.ui.myprofile.data

data class MyProfileUiState(
    val userId: Long,
    val photoHash: String,
    val email: String,
    val name: String,
)
