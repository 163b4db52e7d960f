package contact

import com.rennedex.works.core.commonui.widget.model.SelectableModel
import com.rennedex.works.feature.contact.data.UniqueKey

/**
 * A row of the contact list: a member, a group, an org unit or an important contact of a domain;
 * the section list selects it by its key, and every row can be picked unless it says otherwise.
 */
interface ContactListItem : SelectableModel {
    val no: Long
    val domainId: Int
    override val uniqueKey: UniqueKey
    override val isSelectable: Boolean
        get() = true
}
