package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.ColorPalette
import app.theme.TextStyles

/** Colours of the PTT sheet's tabs and badge, taken from the app's palette. */
object PttColors {
    val TabSelected: Color = Color(ColorPalette.colorToken07.toULong())
    val TabUnselected: Color = Color(ColorPalette.colorToken05.toULong())
    val Badge: Color = Color.White
}

/** Text styles of the PTT sheet's tabs. */
object PttTypography {
    val TabSelected: TextStyle get() = TextStyles.getTitle12Bold()
    val TabUnselected: TextStyle get() = TextStyles.getBody12Regular()
}
