/*
 * Holds the signed-in user's profile and turns it into the smaller value set that the profile
 * screen shows.
 */
package com.rennedex.works.feature.contact.ui.myprofile.data

import com.rennedex.works.feature.contact.api.data.Name
import com.rennedex.works.feature.contact.api.model.Email

data class MyProfile(
    private val domainId: Int,
    private val userId: Long,
    private val photoHash: String,
    private val emails: List<Email>,
    val name: Name,
    val worksAtUserNo: Long,
) {
    /**
     * The email is the content of the first entry, or an empty string when the list is empty or
     * that content is null.
     */
    fun toUiState(): MyProfileUiState {
        return MyProfileUiState(
            userId = userId,
            photoHash = photoHash,
            email = emails.getOrNull(0)?.getContent().orEmpty(),
            name = name.displayName,
        )
    }
}
