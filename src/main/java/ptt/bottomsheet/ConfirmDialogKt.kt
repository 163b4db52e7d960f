/*
 * Shows a leave-channel confirmation through the app's shared confirm dialog, filling its title,
 * description and button labels from string resources and passing the caller's confirm and dismiss
 * callbacks straight through.
 */
package ptt.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dialog.ConfirmDialog as AppConfirmDialog
import app.theme.colorToken09

@Composable
fun ConfirmDialog(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onConfirmButtonClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // When not visible, this composes nothing, so the caller controls showing it with a state flag
    // instead of leaving the call out.
    if (!visible) return

    // The app's confirm dialog draws it; the cancel label comes from the shared design system
    // strings.
    AppConfirmDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(R.string.leave_channel_dialog_title),
        subtitle = stringResource(R.string.leave_channel_dialog_description),
        confirmText = stringResource(R.string.leave_channel_dialog_btn_text),
        confirmAction = onConfirmButtonClick,
        confirmColor = colorToken09,
        dismissText = stringResource(com.rennedex.devportal.core.designsystem.R.string.cancel),
    )
}
