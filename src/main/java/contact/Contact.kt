package contact

import com.rennedex.works.feature.contact.entity.common.ContactsType
import util.NameJoiner

/**
 * A person of the contact lists, with the organisation fields that its description shows.
 */
abstract class Contact {
    abstract val domainId: Int
    abstract val executive: Boolean
    abstract val organization: String
    abstract val department: String
    abstract val jobPosition: String
    abstract val jobTitle: String
    abstract val contactsType: ContactsType

    /**
     * The description line: job title and department, with the organisation when the contact is
     * not of the domain [type].
     */
    open fun getDisplayName(type: Int): String =
        if (type == domainId) NameJoiner.join(jobTitle, department) else NameJoiner.join(jobTitle, department, organization)
}
