/*
 * Shows a themed Material 3 confirmation dialog with a title, an optional subtitle, a clickable
 * confirm text and an optional dismiss text. Colors, text styles and the corner shape come from
 * the app theme objects, and callers can override the two button colors. The caller closes the
 * dialog; the composable only calls onDismissRequest, either directly from the dismiss text, after
 * the confirm action unless dismissAfter is set, or for outside taps and back presses when
 * dismissible allows it.
 */
package app.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.commonui.clickable
import app.theme.ColorPalette
import app.theme.TextStyles
import shape.CornerShapes

@Composable
fun ConfirmDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    title: String,
    subtitle: String? = null,
    confirmText: String,
    confirmAction: () -> Unit,
    dismissText: String? = null,
    dismissColor: Color = Color(ColorPalette.colorToken05.toULong()),
    confirmColor: Color = Color(ColorPalette.colorToken10.toULong()),
    dismissAfter: Boolean = false,
    dismissible: Boolean = true
) {
    AlertDialog(
        onDismissRequest = {
            if (dismissible) {
                // When dismissible is false, only these system dismiss requests are ignored; the
                // dismiss text still calls onDismissRequest.
                onDismissRequest()
            }
        },
        confirmButton = {
            Text(
                text = confirmText,
                modifier = Modifier
                    .clickable {
                        confirmAction()
                        // confirmAction runs first; with dismissAfter true the dialog is not asked
                        // to close, so the caller must hide it.
                        if (!dismissAfter) {
                            onDismissRequest()
                        }
                    }
                    .padding(horizontal = 8.dp),
                style = TextStyles.getButton14Regular(),
                color = confirmColor
            )
        },
        modifier = modifier,
        dismissButton = {
            dismissText?.let {
                // When dismissText is null, no dismiss text is shown.
                Text(
                    text = dismissText,
                    modifier = Modifier
                        .clickable(onClick = onDismissRequest)
                        .padding(horizontal = 8.dp),
                    style = TextStyles.getButton14Regular(),
                    color = dismissColor
                )
            }
        },
        title = {
            Text(
                text = title,
                style = TextStyles.getTitle20Bold(),
                color = Color(ColorPalette.colorToken07.toULong())
            )
        },
        text = {
            subtitle?.let {
                Text(
                    style = TextStyles.getBody13Regular(),
                    text = subtitle,
                    color = Color(ColorPalette.colorToken06.toULong())
                )
            }
        },
        shape = CornerShapes.allCorners(2f),
        containerColor = Color(ColorPalette.colorToken03.toULong())
    )
}
