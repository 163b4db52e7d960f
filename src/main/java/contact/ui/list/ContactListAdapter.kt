/*
 * Turns contact list items into RecyclerView rows of three kinds, chosen by the item's contacts
 * type, and fills each row with a name, a description and an avatar. getItemViewType picks the
 * kind number. createViewHolder builds the matching holder from the factory, with click listeners
 * that post contact events carrying the clicked position and a contacts type fixed for that kind.
 * bindViewHolder hands over to bindItem, which needs the item's class and the holder's class to
 * match one of its branches; any other pair leaves the row untouched.
 */
package contact.ui.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileImageLoader
import com.rennedex.works.core.commonui.widget.base.BaseListAdapter
import com.rennedex.works.feature.contact.R
import contact.ContactListItem
import com.rennedex.works.feature.contact.api.data.DomainContact
import com.rennedex.works.feature.contact.api.data.Group
import com.rennedex.works.feature.contact.api.data.GroupModel
import com.rennedex.works.feature.contact.api.data.ImportantContact
import com.rennedex.works.feature.contact.entity.common.ContactsType
import contact.holder.ContactDetailViewHolder
import contact.holder.ContactSearchViewHolder
import contact.holder.ContactViewHolder
import contact.holder.ContactViewHolderFactory
import util.NameJoiner
import util.SearchKeyHelper

class ContactListAdapter(
    private val context: Context,
    private val viewHolderFactory: ContactViewHolderFactory,
    private val profileGlide: ProfileImageLoader
) : BaseListAdapter<ContactListItem, RecyclerView.ViewHolder>() {

    // A missing item is treated like a group row.
    override fun getItemViewType(item: ContactListItem?) = when (item?.uniqueKey?.contactsType) {
        null, ContactsType.GROUP -> 1
        // The numbers returned here must match the cases in createViewHolder: 0 is a contact, 1 a
        // group and 2 a domain group.
        ContactsType.DOMAIN_GROUP -> 2
        else -> 0
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: ContactListItem?) {
        bindItem(holder, item)
    }

    override fun createViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 and any unexpected number both get a selectable contact holder, so a new type
        // number would show as a contact row until it gets its own case.
        return when (viewType) {
            0 -> viewHolderFactory.createSelectableContactViewHolder(
                parent = parent,
                callback = ContactTypeClickListener(ContactsType.DOMAIN_CONTACT)
            )
            1 -> viewHolderFactory.createMemberViewHolder(
                parent = parent,
                callback = ContactTypeClickListener(ContactsType.GROUP)
            )
            // Only the domain group row also gets a listener for its check button, which posts a
            // GroupCheckButtonClick instead of a front view click.
            2 -> viewHolderFactory.createGroupViewHolder(
                parent = parent,
                callback = ContactTypeClickListener(ContactsType.DOMAIN_GROUP),
                checkCallback = GroupCheckClickListener()
            )
            else -> viewHolderFactory.createSelectableContactViewHolder(
                parent = parent,
                callback = ContactTypeClickListener(ContactsType.DOMAIN_CONTACT)
            )
        }
    }
    /**
     * RecyclerView item data bind.
     */
    fun bindItem(holder: RecyclerView.ViewHolder, item: ContactListItem?) {
        // A null item binds nothing, so a recycled holder keeps the text and image from its
        // previous item.
        if (item == null) return
        when {
            item is GroupModel && holder is ContactSearchViewHolder -> {
                holder.nameText.text = item.name
                // The avatar is requested only when the contacts type maps to a profile type;
                // otherwise the image view is not touched.
                item.uniqueKey.contactsType
                    .toProfileType()
                    ?.let {
                        profileGlide.loadAvatar(
                            type = it,
                            photoPath = item.photoUrl,
                            userId = item.no,
                            name = item.name
                        )
                            .into(holder.profileImage)
                    }
            }
            item is Group && holder is ContactDetailViewHolder -> {
                holder.name.text = item.name
                val target = holder.profileImage
                item.uniqueKey.contactsType
                    .toProfileType()
                    ?.let {
                        // Unlike the other branches, a group's avatar is keyed by its org unit id
                        // rather than by its number.
                        profileGlide
                            .loadAvatar(
                                type = it,
                                photoPath = item.photoUrl,
                                userId = item.getOrgUnitId(),
                                name = item.name
                            )
                            .into(target)
                    }
            }
            item is ImportantContact && holder is ContactViewHolder -> {
                // The search-key form of the name goes in as the name, with i18nName as the second
                // text.
                holder.setNameAndEmailText(SearchKeyHelper.toSearchKey(item.name), item.i18nName)

                // Domain contacts show their display name for their own domain id. All other types
                // show the job title, department and organization joined by NameJoiner.
                if (item.contactsType == ContactsType.DOMAIN_CONTACT) {
                    holder.bindDescriptionWithCheck(item.getDisplayName(item.domainId), item.executive)
                } else {
                    val descriptionText = NameJoiner.join(item.jobTitle, item.department, item.organization)
                    holder.bindDescriptionWithCheck(descriptionText, item.executive)
                }

                item.contactsType.toProfileType()?.let {
                    profileGlide.loadAvatar(
                        type = it,
                        photoPath = item.photoUrl,
                        userId = item.no,
                        name = item.name
                    )
                        .into(holder.profileImage)
                }
            }
            item is DomainContact && holder is ContactViewHolder -> {
                // A blank department is replaced on the item itself, before bindContact runs, so
                // the holder and any later bind see the fallback text instead of an empty field.
                if (item.department.isNullOrBlank()) {
                    item.department = context.getString(R.string.feature_contact_select_external_member)
                }

                holder.setNameAndEmailText(SearchKeyHelper.toSearchKey(item.name), item.i18nName)
                holder.bindContact(item)

                item.contactsType.toProfileType()?.let {
                    profileGlide
                        .loadAvatar(
                            type = it,
                            photoPath = item.photoUrl,
                            userId = item.no,
                            name = item.name
                        )
                        .into(holder.profileImage)
                }
            }
        }
    }

    companion object
}
