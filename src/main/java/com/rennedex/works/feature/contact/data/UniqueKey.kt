/*
 * Identifies a contact or group item by storing its type as an int together with domainId, no and
 * an optional address. Data class equality makes two keys match only when all four values agree.
 * The factory clears fields that do not apply to a type, so irrelevant values cannot make equal
 * items differ.
 */
package com.rennedex.works.feature.contact.data

import com.rennedex.works.core.commonui.widget.model.UniqueKeyModel
import com.rennedex.works.feature.contact.entity.common.ContactsType
import java.io.Serializable

/**
 * 아이템 (주소록, 그룹)의 고유키
 */
data class UniqueKey(
    private val type: Int,
    val domainId: Int,
    val no: Long,
    val address: String? = null,
) : UniqueKeyModel, Serializable {
    companion object {
        private val EMPTY = UniqueKey(ContactsType.NONE.value, 0, 0L, null)

        /**
         * EXTERNAL keeps only the address; EXTERNAL_CONTACT and BOT drop domainId; the other
         * listed types keep domainId and noValue and drop address. For example, BOT keys for
         * domainId 5 and 7 with no 9 are equal. Any unlisted type throws IllegalArgumentException.
         */
        fun create(
            type: ContactsType,
            domainId: Int,
            noValue: Long,
            address: String?
        ): UniqueKey {
            return when (type) {
                ContactsType.EXTERNAL -> UniqueKey(ContactsType.EXTERNAL.value, 0, 0L, address)
                ContactsType.DOMAIN_CONTACT -> UniqueKey(ContactsType.DOMAIN_CONTACT.value, domainId, noValue, null)
                ContactsType.GROUP -> UniqueKey(ContactsType.GROUP.value, domainId, noValue, null)
                ContactsType.DOMAIN_GROUP -> UniqueKey(ContactsType.DOMAIN_GROUP.value, domainId, noValue, null)
                ContactsType.CHAT_ROOM -> UniqueKey(ContactsType.CHAT_ROOM.value, domainId, noValue, null)
                ContactsType.SHARED_CONTACT -> UniqueKey(ContactsType.SHARED_CONTACT.value, domainId, noValue, null)
                ContactsType.SHARED_TAG -> UniqueKey(ContactsType.SHARED_TAG.value, domainId, noValue, null)
                ContactsType.EXTERNAL_CONTACT -> UniqueKey(ContactsType.EXTERNAL_CONTACT.value, 0, noValue, null)
                ContactsType.BOT -> UniqueKey(ContactsType.BOT.value, 0, noValue, null)
                ContactsType.NONE -> UniqueKey(ContactsType.NONE.value, domainId, noValue, null)
                else -> throw IllegalArgumentException("Unvalid ContactItemType - ${type.name}")
            }
        }
    }

    /**
     * Maps the stored int back to its enum and falls back to NONE when no entry's value matches.
     */
    val contactsType: ContactsType
        get() = ContactsType.entries.find { it.value == type } ?: ContactsType.NONE

}
