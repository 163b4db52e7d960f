/*
 * Binds the views of a search-result or member row and reports taps on the whole item through
 * ItemViewClickListener, with the holder's adapter position. Optional views are typed nullable, so
 * one holder can serve layouts that leave them out.
 */
package contact.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rennedex.works.feature.contact.R
import com.rennedex.works.core.commonui.widget.ItemClickListener
import ui.selection.CheckableItem

class ContactSearchViewHolder(
    layout: ViewGroup,
    callback: ItemClickListener?
) : BaseContactViewHolder(layout), CheckableItem {
    private val checkButton: ImageView = layout.findViewById(R.id.item_check_button)

    /** 검색 결과에 표시되는 아이템 이름 */
    val nameText: TextView = layout.findViewById(R.id.name_text)

    private val contentView: View = layout.findViewById(R.id.item_content)

    /** 프로필 이미지 */
    val profileImage: ImageView = layout.findViewById(R.id.item_profile_image)

    /**
     * Nullable fields stay null when the inflated layout has no view with that id.
     */
    private val emailText: TextView? = layout.findViewById(R.id.email_text)

    /** 아이템의 개수 */
    private val countText: TextView? = layout.findViewById(R.id.count_text)

    /** 검색 결과에 해당되는 영역 */
    val searchResultText: TextView? = layout.findViewById(R.id.result_text)

    val detailIcon: View? = layout.findViewById(R.id.item_detail_button)

    init {
        callback?.let { itemView.setOnClickListener(ItemViewClickListener(callback, this)) }
    }

    override fun getIconView(): ImageView = checkButton

    /**
     * The front view is only the content area, while the back view is the whole item view.
     */
    override fun getFrontView(): View = contentView

    override fun getBackView(): View = itemView
}
