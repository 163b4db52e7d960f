/*
 * Compose draw callback that fills a centered circle, sized to the canvas, with the palette's
 * badge background color.
 */
package app.profile

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.ColorPalette

internal object CanvasBackgroundDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) =
        with(drawScope) { drawCircle(Color(ColorPalette.badgeBackground.toULong())) }
}
