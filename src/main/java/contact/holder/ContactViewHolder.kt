/*
 * Wraps a contact row whose text lives in a ContactListItemTextLayout and fills in its
 * description, name, email and search-result text. Each bind method sets the description and then
 * its highlight flag, so a recycled row's highlight is reset whenever its description is bound
 * again. Taps on the whole item go to the callback with the current adapter position.
 */
package contact.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.rennedex.works.core.commonui.profile.ProfileImageView
import com.rennedex.works.feature.contact.R
import com.rennedex.works.feature.contact.ui.widget.ContactListItemTextLayout
import contact.Contact
import com.rennedex.works.core.commonui.widget.ItemClickListener
import ui.selection.CheckableItem

/**
 * 연락처 뷰 홀더
 *
 */
class ContactViewHolder(
    layout: FrameLayout,
    callback: ItemClickListener?
) : BaseContactViewHolder(layout), CheckableItem {
    val contentView: ContactListItemTextLayout = layout.findViewById(R.id.contact_layout)
    val profileImage: ProfileImageView = layout.findViewById(R.id.contact_profile_image)
    private val checkButton: ImageView = layout.findViewById(R.id.contact_check_button)

    init {
        callback?.let { itemView.setOnClickListener(ItemViewClickListener(callback, this)) }
    }

    /**
     * 강조 없이 description을 바인딩한다.
     *
     * @param description
     */
    fun bindDescription(description: CharSequence?) {
        contentView.setDescription(description)
        contentView.setDescriptionHighlighted(false)
    }

    /**
     * description과 강조 여부를 바인딩한다.
     *
     * @param description
     */
    fun bindDescriptionWithCheck(description: CharSequence?, checked: Boolean) {
        contentView.setDescription(description)
        contentView.setDescriptionHighlighted(checked)
    }

    /**
     * 연락처 정보를 Description으로 설정한다.
     *
     * @param contact   연락처 모델
     */
    fun bindContact(contact: Contact) {
        // The contact's domainId is used as the index into getDisplayName. Highlighting follows
        // the executive flag, so an executive contact shows a highlighted description.
        contentView.setDescription(contact.getDisplayName(contact.domainId))
        contentView.setDescriptionHighlighted(contact.executive)
    }

    /**
     * [Contact]에서 index에 해당하는 description을 바인딩한다.
     *
     * @param contact       연락처 모델
     * @param index         description index
     */
    fun bindContactWithIndex(contact: Contact, index: Int) {
        // Same as bindContact, but the caller chooses the display-name index instead of using
        // domainId.
        contentView.setDescription(contact.getDisplayName(index))
        contentView.setDescriptionHighlighted(contact.executive)
    }

    fun setNameAndEmail(name: CharSequence?, email: CharSequence?) {
        contentView.setNameText(name, email)
    }

    /**
     * String overload of setNameAndEmail; both pass their values to the same setNameText call.
     */
    fun setNameAndEmailText(name: String?, email: String?) {
        contentView.setNameText(name, email)
    }

    fun setSearchResult(searchResult: CharSequence?) {
        contentView.setResult(searchResult)
    }

    override fun getIconView(): ImageView = checkButton

    override fun getFrontView(): View = contentView

    override fun getBackView(): View = itemView

    /**
     * description을 숨긴다.
     *
     */
    fun clearContent() {
        // Only hides the description; the name, email and result text stay as they were bound.
        contentView.hideDescription()
    }
}
