/*
 * Holds a chat participant's profile and relation state, and converts it into the UI state used
 * for display.
 */
package com.rennedex.works.feature.message.chat.data.member

import com.rennedex.works.feature.message.chat.ui.data.ChatUserUiState

data class ChatUser(
    val domainId: Int,
    val userId: String,

    val name: String? = "",
    val profileUrl: String? = "",
    val photoHash: String? = "",
    val position: String? = "",

    // 관계 상태
    var relationStatus: String = "",

    val mappingContactNos: List<Long> = emptyList()
) {
    /**
     * Copies only identity, profile and contact fields, so position and relationStatus never reach
     * the UI state.
     */
    fun toUiState(): ChatUserUiState = ChatUserUiState(
        domainId = domainId,
        userId = userId,
        name = name,
        profileUrl = profileUrl,
        photoHash = photoHash,
        mappingContactNos = mappingContactNos,
    )
}
