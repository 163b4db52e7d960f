/*
 * Fills a horizontal share of the draw area with a rounded rectangle. The rectangle is drawn at
 * full size and then clipped at width × fraction, so only the left corners are rounded. For
 * example, 0.5 on 200px clips at 100px.
 */
package app.commonui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class FractionWidthDrawer(
    private val fraction: Float,
    private val color: Color
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) = with(scope) {
        val cornerRadius = CornerRadius(12.dp.toPx(), 12.dp.toPx())

        val rightTarget = size.width * fraction
        val height = size.height

        val previousSize = drawContext.size
        // Saving the canvas keeps the clip inside this draw. Restoring it afterwards stops the
        // clip from cutting off whatever is drawn next.
        drawContext.canvas.save()
        drawContext.transform.clipRect(0f, 0f, rightTarget, height, ClipOp.Intersect)
        drawRoundRect(color = color, size = size, cornerRadius = cornerRadius)
        drawContext.canvas.restore()
        drawContext.size = previousSize
    }
}
