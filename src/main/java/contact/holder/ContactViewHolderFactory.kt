package contact.holder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.rennedex.works.feature.contact.R
import com.rennedex.works.feature.contact.databinding.ContactItemBinding
import com.rennedex.works.feature.contact.databinding.ContactItemDescriptionBinding
import com.rennedex.works.feature.contact.databinding.ContactItemDetailBinding
import com.rennedex.works.feature.contact.databinding.ContactItemMemberBinding
import com.rennedex.works.feature.contact.databinding.ContactsItemContactBinding
import com.rennedex.works.feature.contact.databinding.ContactsItemContactVariantBinding
import com.rennedex.works.feature.contact.databinding.ContactsItemGroupBinding
import contact.ui.list.ContactTypeClickListener
import com.rennedex.works.core.commonui.widget.ItemClickListener

/**
 * [BaseContactViewHolder]를 생성하는 팩토리 클래스
 *
 */
class ContactViewHolderFactory(activity: Activity) {
    /**
     * Inflating from the activity applies the activity theme to every row.
     */
    private val context: Context = activity

    /**
     * 일반 연락처 목록 아이템을 생성하여 반환한다.
     *
     * @param parent    상위 [RecyclerView]
     * @return          연락처 뷰 홀더
     */
    fun createContactViewHolder(parent: RecyclerView, callback: ItemClickListener?): ContactViewHolder {
        // Passing parent with attach set to false gives correct layout params and leaves attaching
        // to RecyclerView.
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.contacts_item_contact,
            parent, false
        )

        val binding = ContactsItemContactBinding.bind(contentView)
        // The layout root must be a FrameLayout to match the holder constructor.
        return ContactViewHolder(binding.root, callback)
    }

    /**
     * 다른 레이아웃의 연락처 목록 아이템을 생성하여 반환한다.
     *
     * @param parent    상위 [RecyclerView]
     * @return          연락처 뷰 홀더
     */
    fun createCompactContactViewHolder(parent: RecyclerView, callback: ItemClickListener?): ContactViewHolder {
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.contacts_item_contact_variant,
            parent, false
        )

        val binding = ContactsItemContactVariantBinding.bind(contentView)
        // Same holder type as createContactViewHolder; only the layout differs.
        return ContactViewHolder(binding.root, callback)
    }

    /**
     * Constraint Layout 형태의 연락처 뷰 홀더를 생성한다.
     *
     * @param parent    상위 [RecyclerView]
     * @return          연락처 뷰 홀더
     */
    fun createSelectableContactViewHolder(parent: RecyclerView, callback: ItemClickListener?): ContactViewHolder {
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.contact_item,
            parent, false
        )

        val binding = ContactItemBinding.bind(contentView)
        // Same holder type as createContactViewHolder; only the layout differs.
        return ContactViewHolder(binding.root, callback)
    }

    /**
     * 그룹 레이아웃을 생성하여 반환한다.
     *
     * @param parent    상위 [RecyclerView]
     * @param callback  아이템 클릭 콜백
     * @return          그룹 뷰 홀더
     */
    fun createGroupViewHolder(
        parent: RecyclerView,
        callback: ItemClickListener?,
        checkCallback: ItemClickListener?
    ): ContactDetailViewHolder {
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.contact_item_detail,
            parent, false
        )

        val binding = ContactItemDetailBinding.bind(contentView)
        // callback goes to the row body and checkCallback to the check button; either may be null.
        return ContactDetailViewHolder(binding.root, callback, checkCallback)
    }

    /**
     * 멤버 아이템을 생성하여 반환한다.
     *
     * @param parent    상위 [RecyclerView]
     * @return          연락처 뷰 홀더
     */
    fun createMemberViewHolder(parent: RecyclerView, callback: ContactTypeClickListener?): ContactSearchViewHolder {
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.contact_item_member,
            parent, false
        )

        val binding = ContactItemMemberBinding.bind(contentView)
        // A ContactTypeClickListener is accepted where an ItemClickListener is expected.
        return ContactSearchViewHolder(binding.root, callback)
    }

    /**
     * description이 포함된 연락처 목록 아이템 레이아웃을 생성하여 반환한다.
     *
     * @param parent    상위 [RecyclerView]
     * @return          연락처 뷰 홀더
     */
    fun createDescriptionViewHolder(
        parent: RecyclerView,
        callback: ItemClickListener?
    ): ContactDescriptionViewHolder {
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.contact_item_description,
            parent, false
        )

        val binding = ContactItemDescriptionBinding.bind(contentView)
        // The description holder never sets a check-button listener.
        return ContactDescriptionViewHolder(binding.root, callback)
    }

    /**
     * 검색 결과 아이템에서 사용하는 레이아웃을 생성하여 반환한다.
     *
     * @param parent    상위 [RecyclerView]
     * @return          연락처 뷰 홀더
     */
    fun createSearchResultViewHolder(parent: RecyclerView, callback: ItemClickListener?): ContactSearchViewHolder {
        // This reuses ContactSearchViewHolder, so the layout must provide item_check_button,
        // name_text, item_content and item_profile_image.
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.contacts_item_group,
            parent, false
        )

        val binding = ContactsItemGroupBinding.bind(contentView)
        return ContactSearchViewHolder(binding.root, callback)
    }
}
