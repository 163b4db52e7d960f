package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shader

/**
 * A brush of one colour: its alpha is the colour's, and it has no shader.
 */
data class SolidColor(override val color: Color) : Brush {
    override val alpha: Float
        get() = color.alpha

    override val shader: Shader?
        get() = null
}
