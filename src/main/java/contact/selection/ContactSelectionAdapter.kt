/*
 * Shows selectable contacts in a sectioned list. In init, the given selection manager becomes the
 * selection delegate, the selection is cleared, and a NotSelectedPredicate over that same manager
 * is set as the selection callback. The section delegate binds each row's name, avatar,
 * description and selection state. Every view holder shares one click listener, which publishes
 * the row position to the contact event channel instead of acting on it here.
 */
package contact.selection

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileImageLoader
import app.selection.SelectionManager
import app.util3.findLifecycleOwner
import com.rennedex.works.core.commonui.profile.ProfileType
import com.rennedex.works.core.commonui.widget.ItemClickListener
import com.rennedex.works.core.commonui.widget.base.BaseListAdapter
import com.rennedex.works.core.commonui.widget.section.SelectableSectionAdapter
import com.rennedex.works.feature.contact.ui.commonselector.selection.model.CommonContactModel
import contact.holder.ContactViewHolder
import contact.holder.ContactViewHolderFactory
import com.rennedex.works.feature.contact.entity.common.ContactsType
import contact.event.ContactClickEvent
import contact.event.ContactEventChannel
import kotlinx.coroutines.launch
import util.SearchKeyHelper

/**
 * Section adapter for selectable contacts; row clicks are published on the contact list's click
 * channel as contact-row clicks instead of being handled here.
 */
class ContactSelectionAdapter(
    selectableDelegate: SelectionManager<CommonContactModel>,
    private val profileGlide: ProfileImageLoader,
    private val viewHolderFactory: ContactViewHolderFactory,
) : SelectableSectionAdapter<CommonContactModel, ContactViewHolder>() {

    override fun createSectionViewDelegate(): BaseListAdapter<CommonContactModel, ContactViewHolder> {
        return object : BaseListAdapter<CommonContactModel, ContactViewHolder>() {
            /**
             * Every item reports view type 0, so all rows are built by the single factory call in
             * createViewHolder.
             */
            override fun getItemViewType(item: CommonContactModel?): Int = 0

            /**
             * A null item binds nothing, so the holder keeps whatever it showed before.
             */
            override fun bindViewHolder(holder: ContactViewHolder, item: CommonContactModel?) {
                val model = item
                if (model != null) {
                    // Only the primary name is converted with SearchKeyHelper.toSearchKey before
                    // display; i18nName is passed through unchanged.
                    val name = SearchKeyHelper.toSearchKey(model.selectee.name)
                    val i18nName = model.selectee.i18nName
                    val type = model.selectee.uniqueKey.contactsType

                    holder.setNameAndEmailText(name, i18nName)
                    // The avatar falls back to ProfileType.DOMAIN_CONTACT when the contact type's
                    // toProfileType returns null.
                    profileGlide
                        .loadAvatar(
                            type.toProfileType() ?: ProfileType.DOMAIN_CONTACT,
                            model.selectee.photoUrl,
                            model.selectee.no,
                            model.selectee.name,
                        )
                        .into(holder.profileImage)
                    holder.bindDescriptionWithCheck(model.selectee.description, model.selectee.isExecutive)

                    // 아이템 선택 상태 조정
                    selectItem(model, holder)

                }
            }

            override fun createViewHolder(parent: RecyclerView, viewType: Int): ContactViewHolder {
                // All holders receive the same viewHolderClickListener instance.
                return viewHolderFactory.createSelectableContactViewHolder(parent, viewHolderClickListener)
            }
        }
    }

    /**
     * The predicate is built over the same manager as the delegate, so it reads that manager's
     * current disabledKeys each time it is tested.
     */
    init {
        setSelectableDelegate(selectableDelegate)
        clearSelection()
        setSelectionCallback(NotSelectedPredicate(selectableDelegate))
    }

    private val viewHolderClickListener = ViewHolderClickListener()

    /**
     * This is a nested class, not an inner one, so it holds no reference to the adapter. It
     * reports only the position, and always tags it as DOMAIN_CONTACT, whatever the row's own type
     * is.
     */
    class ViewHolderClickListener : ItemClickListener {
        override fun onItemClick(view: View?, position: Int) {
            view?.let {
                // A null view emits nothing. Otherwise the emission is launched from the lifecycle
                // owner found for the clicked view.
                it.findLifecycleOwner().launch {
                    ContactEventChannel.emit(ContactClickEvent.FrontViewClick(ContactsType.DOMAIN_CONTACT, position))
                }
            }
        }
    }
}
