package contactlist

import com.rennedex.works.feature.contact.data.UniqueKey

/**
 * A row of the organisation chart that leads into an org unit.
 */
interface ContactListItem {
    val uniqueKey: UniqueKey

    fun getOrgUnitId(): Long

    fun getDomainIdentifier(): Int
}
