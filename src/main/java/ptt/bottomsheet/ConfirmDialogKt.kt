package ptt.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ptt.bottomsheet.ConfirmDialog
import app.theme.ColorPalette

@Composable
fun ConfirmDialog(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onConfirmButtonClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Returning early composes nothing while hidden.
    if (!visible) return

    // The named arguments select the other ConfirmDialog overload; the cancel label comes from the
    // shared design system strings.
    ConfirmDialog(
        onDismiss = onDismissRequest,
        title = stringResource(R.string.leave_channel_dialog_title),
        description = stringResource(R.string.leave_channel_dialog_description),
        buttonText = stringResource(R.string.leave_channel_dialog_btn_text),
        onConfirmButtonClick = onConfirmButtonClick,
        confirmButtonBackgroundTint = ColorPalette.colorToken09,
        dismissButtonTitle = stringResource(com.rennedex.devportal.core.designsystem.R.string.cancel),
    )
}
