/*
 * Holds a modifier, an enabled flag and a click callback, and when invoked as a composable passes
 * all three to ImagePickerUi.showRationaleDialog.
 */
package messagechannel.setting

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ModifiedActionComposable(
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
