/*
 * Describes list items with front, back and optional icon views. A static binder switches those
 * views between an action mode, where items show their check state, and the normal mode. The
 * binder keeps no state, so callers pass every view and flag on each bind.
 */
package ui.selection

import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import app.util3.toVisibility

interface CheckableItem {
    fun getFrontView(): View
    fun getBackView(): View
    fun getIconView(): ImageView?

    object CheckableBinder {
        // The checked flag reaches a CheckedTextView in both modes. In action mode the icon is
        // forced visible and mirrors checked. Outside it the icon is hidden, back is shown and the
        // front is always enabled. hiddenOnClick is changed only in action mode.
        @JvmStatic
        fun bindCheckState(
            frontView: View,
            contentView: View,
            imageViewIcon: ImageView?,
            back: View?,
            hiddenOnClick: View?,
            isActionModeOn: Boolean,
            enabled: Boolean,
            checked: Boolean,
            showBackOnChecked: Boolean,
        ) {
            if (contentView is CheckedTextView) {
                contentView.isChecked = checked
            }

            if (isActionModeOn) {
                frontView.isEnabled = enabled
            } else {
                frontView.isEnabled = true
            }

            if (isActionModeOn) {
                imageViewIcon?.isSelected = checked
                // Disabled items draw the icon at 100 of 255, about 39 percent opacity.
                imageViewIcon?.imageAlpha = if (enabled) 255 else 100
                if (imageViewIcon != null && imageViewIcon.visibility == View.GONE) {
                    imageViewIcon.visibility = View.VISIBLE
                }
                back?.visibility = showBackOnChecked.toVisibility()
                hiddenOnClick?.visibility = View.GONE
            } else {
                imageViewIcon?.visibility = View.GONE
                back?.visibility = View.VISIBLE
            }
        }
    }
}
