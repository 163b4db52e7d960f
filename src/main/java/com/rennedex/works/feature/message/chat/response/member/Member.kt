package com.rennedex.works.feature.message.chat.response.member

import com.rennedex.works.feature.message.chat.data.member.ChatUser

data class Member(
    val userNo: String?,
    val name: String?,
    val position: String?,
    val groupName: String?,
    val groupPosition: String?,
    val photoHash: String?,
    val join: Boolean,
    val joinTime: Long,
    val domainId: Int,
    val domainName: String?,
    val propertyFlag: Int,
    val relationStatus: String?,
    val serviceType: String?,
    val tenantId: Long,
    val i18nName: String?,
    val i18nNames: Map<String, String>?,
    val i18nPositions: Map<String, String>?,
    val i18nGroupNames: Map<String, String>?,
    val i18nGroupPositions: Map<String, String>?,
    val nickName: String?,
    val guest: Boolean,
    val mappingContactNos: List<Long>?
) {
    /**
     * Nulls become empty strings and a null contact list becomes an empty list, so a member
     * without userNo gets an empty id. profileUrl reuses photoHash; join, guest and
     * i18n fields are dropped.
     */
    fun toChatUser() = ChatUser(
        domainId = domainId,
        userId = userNo.orEmpty(),
        name = name.orEmpty(),
        photoHash = photoHash.orEmpty(),
        profileUrl = photoHash.orEmpty(),
        position = position.orEmpty(),
        relationStatus = relationStatus.orEmpty(),
        mappingContactNos = mappingContactNos ?: emptyList()
    )
}
