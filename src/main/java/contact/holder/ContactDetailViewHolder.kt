/*
 * Holds the views of a group row and sends row taps and check-button taps to separate callbacks,
 * each reporting the holder's adapter position. Construction first attaches the listeners and then
 * lets CheckableItem's binder set up the check state. Last, it shows or hides the profile margin
 * based on the check button's visibility at that point. The CheckableItem overrides return the
 * check button, the content view and the whole item view.
 */
package contact.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.rennedex.works.feature.contact.R
import com.rennedex.works.core.commonui.widget.ItemClickListener
import ui.selection.CheckableItem

/**
 * 연락처 그룹 아이템의 뷰 홀더
 *
 */
open class ContactDetailViewHolder(
    layout: FrameLayout,
    callback: ItemClickListener?,
    checkCallback: ItemClickListener?
) : BaseContactViewHolder(layout), CheckableItem {
    /** 그룹 이름 텍스트 */
    val name: TextView = layout.findViewById(R.id.group_name_text)

    /** 그룹 멤버 수 */
    private val count: TextView? = layout.findViewById(R.id.group_count_text)

    /**
     * Receives the row click listener; this is not contentView, which is what getFrontView
     * returns.
     */
    private val frontView: View = layout.findViewById(R.id.layout)
    val detailIcon: View = layout.findViewById(R.id.group_detail_button)
    private val contentView: View = layout.findViewById(R.id.group_content)

    /** 프로필 이미지 */
    val profileImage: ImageView = layout.findViewById(R.id.group_profile_image)

    private val checkButton: ImageView = layout.findViewById(R.id.group_check_button)
    /**
     * Nullable; when the layout has no view with this id, the margin step in init is skipped.
     */
    private val profileImageMargin: View? = layout.findViewById(R.id.profile_image_margin)

    init {
        callback?.let { frontView.setOnClickListener(ViewClickListener(callback, this)) }
        checkCallback?.let { checkButton.setOnClickListener(ViewClickListener(checkCallback, this)) }

        CheckableItem.CheckableBinder.bindCheckState(
            frontView, contentView, checkButton, detailIcon, null, true, true, false, true
        )

        profileImageMargin?.let {
            // The visibility is read after bindCheckState has run, so the margin follows whatever
            // state that call leaves the check button in.
            it.visibility = if (checkButton.visibility == View.GONE) View.VISIBLE else View.GONE
        }
    }

    override fun getIconView(): ImageView = checkButton

    override fun getFrontView(): View = contentView

    override fun getBackView(): View = itemView
}
