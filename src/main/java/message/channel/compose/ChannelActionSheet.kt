/*
 * Shows a bottom-sheet menu for one channel with rename and leave entries plus a cancel action.
 * Tapping either entry calls a caller callback with the channel id.
 */
package message.channel.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.sheet.BottomSheetAction
import app.sheet.CommonBottomSheetMenu
import app.sheet.CommonBottomSheetMenuOptions
import app.sheet.showMenuSheet
import app.theme.colorToken09

@Composable
fun ChannelActionSheet(
    modifier: Modifier = Modifier,
    channelId: Long?,
    closeSheet: () -> Unit,
    onModifyButtonClick: (Long) -> Unit,
    onQuitButtonClick: (Long) -> Unit,
) {
    // With no channel selected, nothing is shown. This also lets the lambdas below capture
    // channelId as a non-null Long.
    if (channelId == null) return

    // The leave entry is highlighted with colorToken09, while rename uses the primary color.
    // Cancel is the only entry in actionList.
    val menuOptions =
        CommonBottomSheetMenuOptions(
            menuList =
                listOf(
                    CommonBottomSheetMenu(
                        leadingIcon = R.drawable.ic_24_pencil,
                        content = stringResource(R.string.modify_name),
                        highlightingColor = MaterialTheme.colorScheme.primary,
                        action = { onModifyButtonClick(channelId) },
                    ),
                    CommonBottomSheetMenu(
                        leadingIcon = R.drawable.ic_24_exit,
                        content = stringResource(R.string.leave_channel),
                        highlightingColor = colorToken09,
                        action = { onQuitButtonClick(channelId) },
                    ),
                ),
            actionList =
                listOf(
                    BottomSheetAction.CloseAction(
                        content = stringResource(R.string.cancel),
                    ),
                ),
        )

    // closeSheet is forwarded to showMenuSheet; the menu actions here do not call it themselves.
    showMenuSheet(
        modifier = modifier,
        menuOptions = menuOptions,
        closeSheet = closeSheet,
    )
}
