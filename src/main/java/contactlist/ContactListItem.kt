package contactlist

/**
 * A row of the organisation chart that leads into an org unit.
 */
interface ContactListItem : contact.ContactListItem {
    fun getOrgUnitId(): Long

    fun getDomainIdentifier(): Int
}
