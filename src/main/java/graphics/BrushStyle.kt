package graphics

import drawing.Color
import drawing.Shader
import drawing.ShaderSource

/**
 * Color is always Unspecified. A NaN alpha defers to the other brush's alpha in merge.
 */
data class BrushStyle(
    val value: ShaderSource,
    override val alpha: Float,
) : Brush {
    override val color: Color
        get() = Color.Unspecified

    override val shader: Shader
        get() = value
}
