/*
 * Draws a vector group tree as a Compose Painter. The painter wraps a VectorComponent and forwards
 * name, size and root changes to it. It draws the component with the caller's alpha and color
 * filter, mirrored in right-to-left layouts when auto-mirroring is on. Redraws are driven by an
 * observable counter, which the vector's invalidate callback bumps at most once per completed
 * draw.
 */
package app.vector

import androidx.compose.runtime.Composition
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection

class VectorPainter(root: GroupComponent) : Painter() {
    private var composition: Composition? = null

    private val vector: VectorComponent = VectorComponent(root)

    /**
     * This is observable state read in onDraw, so incrementing it schedules a redraw.
     */
    private val invalidateCount = mutableIntStateOf(0)
    /**
     * Starts at -1 so that invalidations before the first draw do not bump the counter.
     */
    private var cachedInvalidateState: Int = -1

    private var currentAlpha: Float = 1.0f

    /** Intrinsic size of the vector */
    private var size by mutableStateOf(Size.Zero)

    private var autoMirror by mutableStateOf(false)

    // Color filter set by the caller; takes precedence over the vector's own filter
    private var currentColorFilter: ColorFilter? = null

    override val intrinsicSize: Size
        get() = size

    /**
     * Returning true tells Painter that this painter applies alpha itself in onDraw.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        currentAlpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        currentColorFilter = colorFilter
        return true
    }

    override fun DrawScope.onDraw() {
        val currentColorFilter = currentColorFilter ?: vector.colorFilter
        if (autoMirror && layoutDirection == LayoutDirection.Rtl) {
            // Flip horizontally around the center for right-to-left layouts
            scale(-1f, 1f) {
                with(vector) {
                    draw(currentAlpha, currentColorFilter)
                }
            }
        } else {
            with(vector) {
                draw(currentAlpha, currentColorFilter)
            }
        }

        // Remember which invalidation this draw reflects
        cachedInvalidateState = invalidateCount.intValue
    }

    internal fun setAutoMirror(value: Boolean) {
        autoMirror = value
    }

    internal fun setVectorRoot(value: g0.m_2) = vector.setVectorRoot(value)

    internal fun setName(name: String) {
        vector.name = name
    }

    internal fun setViewportSize(value: Long) {
        // Unpacks the Long into a Size and stores it as the intrinsic size reported to layout.
        size = Size(value)
    }

    internal fun setSize(value: Long) {
        vector.size = value
    }

    internal constructor() : this(GroupComponent())

    init {
        // Bump the counter only once per completed draw
        vector.setInvalidateCallback {
            // Example: after a draw, cached and count are both 0. The first invalidate raises
            // count to 1, and further invalidates are skipped until the next draw records 1.
            if (cachedInvalidateState == invalidateCount.intValue) {
                invalidateCount.intValue++
            }
        }
    }

}
