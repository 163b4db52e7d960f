package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ColorPalette

/**
 * The app's Compose theme: the palette's dark surface, light text as primary, grey as tertiary.
 */
@Composable
fun AppFrame(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = Color(ColorPalette.colorToken07.toULong()),
            surface = Color(ColorPalette.colorToken01.toULong()),
            tertiary = Color(ColorPalette.colorToken05.toULong()),
            onSurface = Color(ColorPalette.colorToken06.toULong()),
        ),
        content = content,
    )
}
