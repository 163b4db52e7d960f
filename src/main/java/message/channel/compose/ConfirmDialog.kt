/*
 * Wraps the shared confirm dialog to ask about leaving a channel, passing the channel id to the
 * confirm callback.
 */
package message.channel.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dialog.ConfirmDialog as CommonDialog
import app.theme.colorToken09

@Composable
fun ConfirmDialog(
    modifier: Modifier = Modifier,
    channelId: Long?,
    onConfirmButtonClick: (Long) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Without a channel id, no dialog is composed; the smart cast lets the confirm lambda pass a
    // non-null Long.
    channelId ?: return

    CommonDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(R.string.leave_confirm_title),
        confirmText = stringResource(R.string.exit),
        confirmAction = { onConfirmButtonClick(channelId) },
        dismissText = stringResource(R.string.cancel),
        confirmColor = colorToken09,
    )
}
