/*
 * Graphics-layer block that, each time it runs, writes the stored elevation, shape, clip flag and
 * ambient and spot shadow colors onto the scope it is given.
 */
package app.compose.layer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

class ShadowLayerBlock(shadowElevation: Float, shape: Shape, clip: Boolean, ambientColor: Long, spotColor: Long) : Function1<GraphicsLayerScope, Unit> {
    private val shadowElevation = shadowElevation
    private val shape = shape
    private val clip = clip
    private val ambientColor = ambientColor
    private val spotColor = spotColor

    override fun invoke(scope: GraphicsLayerScope) {
        // The stored elevation is read as a dp value and converted to pixels with the scope's own
        // density.
        scope.shadowElevation = with(scope) { Dp(this@ShadowLayerBlock.shadowElevation).toPx() }
        scope.shape = shape
        scope.clip = clip
        // Each color is kept as a signed Long and reinterpreted bit for bit as the ULong that
        // Color wraps.
        scope.ambientShadowColor = Color(ambientColor.toULong())
        scope.spotShadowColor = Color(spotColor.toULong())
    }
}
