/*
 * Keeps the sheet's height type in a fragment-scoped ViewModel, starting at BASIC, so it outlives
 * the fragment's view.
 */
package ui.roundbottomsheet

import androidx.lifecycle.ViewModel

import com.belmevik.core.ui.common.bottomsheet.model.BottomSheetHeightType

class BottomSheetViewModel: ViewModel() {
    internal var bottomSheetHeightType = BottomSheetHeightType.BASIC
}
