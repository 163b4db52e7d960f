/*
 * Compose modifier helpers for drawing a drawable or a progress fill behind content, and for taps
 * without a ripple.
 */
package app.commonui

import android.content.Context
import android.graphics.Rect
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.core.content.ContextCompat

/**
 * The drawable is fetched again on every draw pass and stretched to the element's size. If the
 * lookup returns null, nothing is drawn. A non-null tint is read as a color resource id, not as a
 * color value.
 */
fun Modifier.drawDrawableBehind(context: Context, drawableId: Int, tint: Int?) = this.drawBehind {
    drawIntoCanvas { canvas ->
        val drawable = ContextCompat.getDrawable(context, drawableId)
        drawable?.also {
            it.bounds = Rect(0, 0, size.width.toInt(), size.height.toInt())
            if (tint != null) {
                it.setTint(context.resources.getColor(tint, null))
            }
            it.draw(canvas.nativeCanvas)
        }
    }
}

/**
 * Passing a null indication removes the ripple. Inside composed, the interaction source is
 * remembered once for each place the modifier is used.
 */
fun Modifier.clickable(
    onClick: () -> Unit
) = composed {
    this.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = true,
        onClick = onClick,
    )
}

/** Fills the left [progress] share of the element's rounded background with [color]. */
fun Modifier.drawProgressBackground(progress: Float, color: Color) = this.drawBehind(FractionWidthDrawer(progress, color))
