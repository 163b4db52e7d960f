package com.rennedex.works.core.commonui.profile

/**
 * 프로필 사진의 타입
 */
enum class ProfileType(val serverTypeName: String, val value: Int, private val searchKind: String) {
    /**
     * value runs 0 to 8 in declaration order; serverTypeName and searchKind repeat across entries,
     * so neither identifies a single type.
     */
    NONE("", 0, ""),

    // 도메인 연락처
    DOMAIN_CONTACT("CONTACT", 1, "DOMAIN_USER"),

    GROUP("DL",2, "DOMAIN_GROUPS"),

    // OrgUnit
    DOMAIN_GROUP("GROUP",3, "DOMAIN_ORGUNIT"),

    // 일반 연락처
    EXTERNAL("",4, ""),
    // 채팅방
    CHAT_ROOM("CHANNEL",5, ""),
    // 공유 연락처
    SHARED_CONTACT("SHARED",6, "SHARED_CONTACT"),
    // 공유 태그
    SHARED_TAG("",7, "SHARED_TAG"),

    EXTERNAL_CONTACT("", 8, "WORKS_AT_CONTACT"),
}
