package shape

import androidx.compose.ui.unit.Density

/**
 * One corner's radius, in pixels, for a shape of the given size. [shapeSize] is the shape's Size
 * as packed by Compose: width in the high 32 bits, height in the low ones.
 */
interface CornerSize {
    fun toPx(shapeSize: Long, density: Density): Float
}
