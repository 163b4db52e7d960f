/*
 * Fills the canvas with a green circle, centered, whose diameter is the smaller side.
 */
package ptt.talk.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal val MicIconCanvasDrawer: DrawScope.() -> Unit = {
    drawCircle(Color.Green)
}
