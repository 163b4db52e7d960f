package com.rennedex.works.feature.message.chat.ui.data

/**
 * The generated equals also compares the private profileUrl and the mappingContactNos list.
 */
data class ChatUserUiState(

    val domainId: Int,
    // 유저 아이디
    val userId: String,
    // 유저 이름
    val name: String?,
    // 유저 프로필 url
    private val profileUrl: String?,
    // profile_image_hash 값
    val photoHash: String?,

    private val mappingContactNos: List<Long>

)
