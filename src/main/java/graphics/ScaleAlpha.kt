package graphics

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/** Scales and fades together: 1 is whole, 0 gone. */
fun Modifier.scaleAlpha(fraction: Float): Modifier = graphicsLayer {
    scaleX = fraction
    scaleY = fraction
    alpha = fraction
}
