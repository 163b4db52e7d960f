/*
 * Resolves each corner against the packed shape size and density, clamps it to the allowed range,
 * and maps start and end corners to left and right by layout direction. Zero corners give a plain
 * rectangle; equals and hashCode use all four corner sizes.
 */
package shape

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A rectangle with a rounded corner of its own size at each of its four corners, given from the
 * top start clockwise. A corner never grows past half the shape's shorter side.
 */
class CornerBasedShape(
    val topStart: CornerSize,
    val topEnd: CornerSize,
    val bottomEnd: CornerSize,
    val bottomStart: CornerSize,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Width goes in the high 32 bits and height in the low; the mask stops a height whose raw
        // bits are negative from sign-extending over the width.
        val packed = (size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xFFFFFFFFL)
        // A 100 by 40 shape gives a limit of 20, so a 30 px corner becomes 20 and a negative one
        // 0.
        val limit = size.minDimension / 2
        val start = topStart.toPx(packed, density).coerceIn(0f, limit)
        val end = topEnd.toPx(packed, density).coerceIn(0f, limit)
        val bottomEndPx = bottomEnd.toPx(packed, density).coerceIn(0f, limit)
        val bottomStartPx = bottomStart.toPx(packed, density).coerceIn(0f, limit)
        if (start + end + bottomEndPx + bottomStartPx == 0f) {
            return Outline.Rectangle(size.toRect())
        }
        // Right-to-left puts start corners on the right, so topStart becomes the top-right radius.
        val ltr = layoutDirection == LayoutDirection.Ltr
        return Outline.Rounded(
            RoundRect(
                rect = size.toRect(),
                topLeft = CornerRadius(if (ltr) start else end),
                topRight = CornerRadius(if (ltr) end else start),
                bottomRight = CornerRadius(if (ltr) bottomEndPx else bottomStartPx),
                bottomLeft = CornerRadius(if (ltr) bottomStartPx else bottomEndPx),
            )
        )
    }

    override fun equals(other: Any?): Boolean = other is CornerBasedShape && topStart == other.topStart &&
        topEnd == other.topEnd && bottomEnd == other.bottomEnd && bottomStart == other.bottomStart

    override fun hashCode(): Int = ((topStart.hashCode() * 31 + topEnd.hashCode()) * 31 + bottomEnd.hashCode()) * 31 + bottomStart.hashCode()
}
