/*
 * Stores a modifier, enabled flag and click handler, then forwards them to
 * ImagePickerUi.showRationaleDialog when called as a composable.
 */
package messagechannel.setting

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class SecondaryActionComposable(
    val modifier: Modifier,
    val enabled: Boolean,
    val onClick: () -> Unit) {
    @Composable
    operator fun invoke() {
        ImagePickerUi.showRationaleDialog(
            modifier = modifier,
            onClick = onClick,
            enabled = enabled
        )
    }
}
