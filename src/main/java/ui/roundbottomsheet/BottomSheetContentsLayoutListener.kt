package ui.roundbottomsheet

import android.view.View
import android.view.ViewTreeObserver

/**
 * Keeps the contents of a BASIC sheet no taller than the fragment's maxHeight, checked on each
 * layout pass of the contents.
 */
class BottomSheetContentsLayoutListener(
    private val fragment: RoundBottomSheetDialogFragment,
    private val contents: View,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val maxHeight = fragment.maxHeight ?: return
        if (contents.height > maxHeight) {
            contents.layoutParams.height = maxHeight
            contents.requestLayout()
        }
    }
}
