package message.channel.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.sheet.BottomSheetAction
import app.sheet.CommonBottomSheetMenu
import app.sheet.CommonBottomSheetMenuOptions
import app.sheet.showMenuSheet
import app.theme.ColorPalette

@Composable
fun ChannelActionSheet(
    modifier: Modifier = Modifier,
    channelId: Long?,
    closeSheet: () -> Unit,
    onModifyButtonClick: (Long) -> Unit,
    onQuitButtonClick: (Long) -> Unit,
) {
    // With no channel there is nothing to act on, so no sheet is shown and closeSheet is never
    // called here.
    if (channelId == null) return

    // Modify comes first and leave second. Both capture the non-null channelId checked above.
    val menuOptions =
        CommonBottomSheetMenuOptions(
            menuItems =
                listOf(
                    CommonBottomSheetMenu(
                        iconResId = R.drawable.ic_24_pencil,
                        text = stringResource(R.string.modify_name),
                        color = MaterialTheme.colorScheme.a,
                        onClick = { onModifyButtonClick(channelId) },
                    ),
                    CommonBottomSheetMenu(
                        iconResId = R.drawable.ic_24_exit,
                        text = stringResource(R.string.leave_channel),
                        color = ColorPalette.colorToken09,
                        onClick = { onQuitButtonClick(channelId) },
                    ),
                ),
            closeAction =
                listOf(
                    BottomSheetAction.CloseAction(
                        textString = stringResource(R.string.cancel),
                    ),
                ),
        )

    // Dismissal goes through closeSheet, which the caller owns.
    showMenuSheet(
        modifier = modifier,
        menuOptions = menuOptions,
        closeSheet = closeSheet,
    )
}
