/*
 * A shader-based Brush whose color is always Unspecified and whose shader returns the wrapped
 * value.
 */
package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shader

data class BrushStyle(
    val value: Shader,
    override val alpha: Float,
) : Brush {
    override val color: Color
        get() = Color.Unspecified

    override val shader: Shader
        get() = value
}
