/*
 * Pairs snackbar text with the bottom-sheet location it belongs to.
 */
package ptt.bottomsheet

import com.rennedex.works.ptt.base.main.bottomsheet.MainBottomSheetLocation

data class MainBottomSheetSnackbarData(
    val snackBarString: String,
    val location: MainBottomSheetLocation
)
