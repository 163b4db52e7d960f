/*
 * Shows a bottom-sheet menu for one chat member, identified by the string value, with a single
 * highlighted kick-out entry and a cancel action. Choosing kick passes that same value to
 * onKickButtonClick, and closing goes through closeSheet.
 */
package app.chat.members

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.sheet.BottomSheetAction
import app.sheet.showMenuSheet as BottomSheetMenu
import app.sheet.CommonBottomSheetMenu
import app.sheet.CommonBottomSheetMenuOptions
import app.theme.colorToken09

@Composable
fun MemberKickSheet(
    modifier: Modifier = Modifier,
    value: String?,
    closeSheet: () -> Unit,
    onKickButtonClick: (String) -> Unit
) {
    // When value is null nothing is composed, so a caller hides the sheet by setting the id it
    // passes in back to null.
    if (value != null) {
        val menuList: List<CommonBottomSheetMenu> = listOf(
            CommonBottomSheetMenu(
                leadingIcon = R.drawable.ic_24_outline_profile_delete,
                content = stringResource(R.string.action_kick_out_of_chat),
                highlightingColor = colorToken09,
                action = {
                    onKickButtonClick(value)
                }
            )
        )
        val actionList: List<BottomSheetAction.CloseAction> = listOf(
            BottomSheetAction.CloseAction(
                content = stringResource(R.string.common_cancel)
            )
        )
        // The single menu entry and the single close action go to the shared menu sheet together,
        // with closeSheet as its dismiss callback.
        BottomSheetMenu(modifier, CommonBottomSheetMenuOptions(menuList, actionList), closeSheet)
    }

}
