/*
 * Bundles menu entries and action rows; isVisibleHandle defaults to false.
 */
package app.sheet

data class CommonBottomSheetMenuOptions(
    val menuList: List<CommonBottomSheetMenu>,
    val actionList: List<BottomSheetAction>,
    val isVisibleHandle: Boolean = false,
)
