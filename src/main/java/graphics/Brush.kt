/*
 * Defines a sealed brush type with an alpha, a color and a shader, plus an Unspecified object that
 * takeOrElse and merge treat as a missing value.
 */
package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shader

sealed interface Brush {
    val alpha: Float

    val color: Color

    val shader: Shader?

    fun takeOrElse(block: () -> Brush): Brush = if (this != Brush.Unspecified) this else block()

    /**
     * A BrushStyle in other wins. If both are BrushStyle, the result keeps other's shader and
     * takes this alpha only when other's alpha is NaN. If only this is a BrushStyle, this is kept.
     * Otherwise other is returned unless it is Unspecified, in which case this is returned.
     */
    fun merge(other: Brush): Brush =
        when {
            other is BrushStyle && this is BrushStyle -> BrushStyle(other.value, other.alpha.let { if (it.isNaN()) alpha else it })
            other is BrushStyle && this !is BrushStyle -> other
            other !is BrushStyle && this is BrushStyle -> this
            else -> other.takeOrElse { this }
        }

    object Unspecified : Brush {
        override val alpha: Float
            get() = Float.NaN

        override val color: Color
            get() = Color.Unspecified

        override val shader: Shader?
            get() = null
    }

    companion object {
        fun from(
            color: Color,
        ): Brush {
            // An unspecified color maps to the shared Unspecified object, so takeOrElse and merge
            // skip it.
            if (color == Color.Unspecified) return Unspecified
            return SolidColor(color)
        }
    }
}
