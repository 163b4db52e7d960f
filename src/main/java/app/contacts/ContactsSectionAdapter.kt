/*
 * Shows contact items in a selectable section list by passing rendering to a ContactListAdapter.
 * That adapter must be assigned to mainListInnerViewDelegate before the section delegate is used.
 * For each item, the delegate picks a view type, lets the inner adapter create and bind the
 * holder, then applies selection state to it.
 */
package app.contacts

import androidx.recyclerview.widget.RecyclerView
import contact.ContactListItem
import contact.ui.list.ContactListAdapter
import com.rennedex.works.core.commonui.widget.base.BaseListAdapter
import com.rennedex.works.core.commonui.widget.section.SelectableSectionAdapter
import com.rennedex.works.feature.contact.entity.common.ContactsType
import ui.selection.CheckableItem

class ContactsSectionAdapter : SelectableSectionAdapter<ContactListItem, RecyclerView.ViewHolder>() {

    lateinit var mainListInnerViewDelegate: ContactListAdapter

    override fun isSelectable(position: Int): Boolean {
        // Returns the parent's answer unchanged, but selectPosition runs on every query, whether
        // the answer is true or false.
        return super.isSelectable(position).also {
            selectPosition(position)
        }
    }

    override fun createSectionViewDelegate(): BaseListAdapter<ContactListItem, RecyclerView.ViewHolder> {
        return object : BaseListAdapter<ContactListItem, RecyclerView.ViewHolder>() {
            override fun getItemViewType(item: ContactListItem?): Int {
                // Throws while the delegate is not set yet
                mainListInnerViewDelegate
                // Groups give 1, domain groups 2 and every other type 0; a null item also gives 1,
                // sharing the group type.
                return if (item != null) {
                    when (item.uniqueKey.contactsType) {
                        ContactsType.GROUP -> 1
                        ContactsType.DOMAIN_GROUP -> 2
                        else -> 0
                    }
                } else 1
            }

            override fun bindViewHolder(
                viewHolder: RecyclerView.ViewHolder,
                item: ContactListItem?
            ) {
                mainListInnerViewDelegate.bindItem(
                    viewHolder,
                    item
                )
                // Selection is applied after binding; non-null items need a holder implementing
                // CheckableItem, or the cast throws.
                item?.let { selectItem(it, viewHolder as CheckableItem) }
            }

            override fun createViewHolder(
                parent: RecyclerView,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return mainListInnerViewDelegate.createViewHolder(parent, viewType)
            }
        }
    }
}
