/*
 * Contact kinds, each with a server type name, a numeric value shared with ProfileType, and a
 * search kind.
 */
package com.rennedex.works.feature.contact.entity.common

import com.rennedex.works.core.commonui.profile.ProfileType

enum class ContactsType(private val serverTypeName: String, val value: Int, val searchKind: String) {
    NONE("", 0, ""),
    DOMAIN_CONTACT("CONTACT", 1, "DOMAIN_USER"),
    GROUP("DL", 2, "DOMAIN_GROUPS"),
    DOMAIN_GROUP("GROUP", 3, "DOMAIN_ORGUNIT"),
    EXTERNAL("", 4, ""),
    CHAT_ROOM("CHANNEL", 5, ""),
    SHARED_CONTACT("SHARED", 6, "SHARED_CONTACT"),
    SHARED_TAG("", 7, "SHARED_TAG"),
    EXTERNAL_CONTACT("", 8, "WORKS_AT_CONTACT"),
    BOT("", 9, ""),
    ;

    /**
     * Matches on value and returns null when no ProfileType has it.
     */
    fun toProfileType(): ProfileType? {
        return ProfileType.entries.find { it.value == this.value }
    }

    companion object {
        /**
         * Several entries share a search kind, so the first one declared wins; null or an
         * unmatched kind gives NONE.
         */
        fun fromSearchKind(searchKind: String?): ContactsType {
            return ContactsType.entries.find {
                it.searchKind == searchKind
            } ?: NONE
        }
    }
}
