/*
 * Draws a colored, optionally blurred copy of a shape's outline, shifted by offsetX and offsetY,
 * for use as a custom drawBehind shadow.
 */
package app.commonui

import android.graphics.BlurMaskFilter
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Dp

class ShadowDrawer(
    private val offset: Dp,
    private val shape: Shape,
    private val blurRadius: Dp,
    private val color: Color,
    private val offsetX: Dp,
    private val offsetY: Dp,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) = with(scope) {
        // The offset enlarges both dimensions from the top-left corner. For example, 100×40 with a
        // 4px offset becomes 104×44, so the shadow grows only to the right and down before
        // translation.
        val rect = Size(
            width = size.width + offset.toPx(), height = size.height + offset.toPx()
        )
        val outline = shape.createOutline(rect, layoutDirection, this)
        val paint = Paint().apply {
            this.color = this@ShadowDrawer.color
        }

        // The blur filter is attached only for a positive radius, because the framework filter
        // needs a radius above zero.
        if (blurRadius.toPx() > 0) {
            paint.asFrameworkPaint().maskFilter =
                (BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL))
        }
        drawIntoCanvas {
            // Saving before the translate and restoring after it keeps the shadow offset from
            // moving later drawing.
            it.save()
            it.translate(offsetX.toPx(), offsetY.toPx())
            it.drawOutline(outline, paint)
            it.restore()
        }
    }
}
