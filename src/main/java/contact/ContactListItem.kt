package contact

import com.rennedex.works.feature.contact.data.UniqueKey

/**
 * A row of the contact list: a member, a group, an org unit or an important contact of a domain.
 */
interface ContactListItem {
    val no: Long
    val domainId: Int
    val uniqueKey: UniqueKey
}
