/*
 * When the Material bottom sheet dialog is shown, finds its design_bottom_sheet frame and sets its
 * behavior to open fully expanded, skip the collapsed state and stay hideable. If the frame is
 * absent, nothing is changed.
 */
package ui.roundbottomsheet

import android.content.DialogInterface
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener (private val dialog: BottomSheetDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true

            behavior.isHideable = true
        }
    }
}
