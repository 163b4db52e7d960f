package theme

import androidx.compose.ui.graphics.Color
import app.theme.ColorPalette

/**
 * Colours of the Compose widgets, taken from the app's palette.
 */
object AppColors {
    val Cursor: Color = Color(ColorPalette.colorToken10.toULong())
}
