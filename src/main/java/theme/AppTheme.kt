package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import app.theme.colorToken03
import app.theme.colorToken06
import app.theme.colorToken10

/**
 * The app's Compose theme: light text on the dark palette of [app.theme.ColorPalette].
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(primary = androidx.compose.ui.graphics.Color.White, secondary = colorToken06, tertiary = colorToken06, surface = colorToken03),
        content = content,
    )
}
