/*
 * Gives palette colours and a text style as Compose values. Each getter recomputes its value on
 * every read, turning the palette's packed long into a Color through its unsigned bits.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** [ColorPalette]'s and [TextStyles]' tokens as Compose values. */
val colorToken03: Color get() = Color(ColorPalette.colorToken03.toULong())

val colorToken06: Color get() = Color(ColorPalette.colorToken06.toULong())

val colorToken09: Color get() = Color(ColorPalette.colorToken09.toULong())

val colorToken10: Color get() = Color(ColorPalette.colorToken10.toULong())

/**
 * Unlike the colour getters, this one returns the TextStyles value unconverted.
 */
val body12Regular: TextStyle get() = TextStyles.getBody12Regular()

val colorToken02: Color get() = Color(ColorPalette.colorToken02.toULong())

val colorToken04: Color get() = Color(ColorPalette.colorToken04.toULong())

val colorToken05: Color get() = Color(ColorPalette.colorToken05.toULong())

val colorToken08: Color get() = Color(ColorPalette.colorToken08.toULong())
