/*
 * Draws content on a Surface that slides left to uncover an action row, while a horizontal drag
 * reports which item should be revealed. swipeBox compares its item to the caller's currentItem
 * and animates the Surface offset to minus the reveal width when they match. The drag detector
 * only reports intent through onItemRevealed, so the caller must update currentItem for the slide
 * to happen. SwipeThresholdAction turns each drag step into a reveal or hide call.
 */
package app.commonui

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import app.measure.DensityUtils

object SwipeBox {
    class SwipeBoxGesture<T>(
        private val swipeThreshold: Int,
        private val onItemRevealed: (T?) -> Unit,
        private val item: T?
    ) {


        // Swiping right past the threshold hides the action row, swiping left reveals it for this item.
        class SwipeThresholdAction<T>(
            private val threshold: Int,
            private val item: T?,
            private val onItemRevealed: (T?) -> Unit
        ) : (PointerInputChange,  Float) -> Unit {
            override fun invoke(p1: PointerInputChange, offset: Float) {
                // offset is the drag amount of a single event, not the running total, so with a
                // threshold of 10 a step of -12 px reveals item, +10 hides, and anything in
                // between does nothing.
                if (offset >= threshold) {
                    onItemRevealed(null)
                } else if (offset < -threshold) {
                    onItemRevealed(item)
                }
            }
        }

        suspend fun PointerInputScope.detectSwipe() {
            // Only onHorizontalDrag is given, so drag start, end and cancel keep the library
            // defaults.
            detectHorizontalDragGestures(
                onHorizontalDrag = SwipeThresholdAction(swipeThreshold, item, onItemRevealed)
            )
        }

    }
    @Composable
    fun <T> swipeBox(
        modifier: Modifier = Modifier,
        item: T,
        currentItem: T?,
        revealWidthDp: Float,
        swipeThreshold: Int = 10,
        animationDurationMillis: Int = 500,
        onItemRevealed: (T?) -> Unit,
        actionRow: @Composable (Modifier) -> Unit,
        content: @Composable () -> Unit
    ) {
        val context = LocalContext.current
        val revealed = currentItem == item
        // remember has no key, so this state is built only on first composition: it starts at that
        // first revealed value, with the opposite value as its target.
        val visibleState = remember { MutableTransitionState(revealed).apply { targetState = !revealed } }
        val transition = updateTransition(visibleState, "cardTransition")
        val revealWidth = DensityUtils.dpToPx(revealWidthDp, context)
        val offsetTransition by transition.animateFloat(
            transitionSpec = {
                tween(animationDurationMillis)
            },
            label = "cardOffsetTransition"
        ) { state -> if (revealed && state) -revealWidth * 1 else 0f }
        Box(modifier = modifier) {
            // The action row is drawn first and aligned to the end, so the Surface drawn after it
            // covers the row until it slides left.
            actionRow(Modifier.align(Alignment.CenterEnd))
            Surface(
                modifier = Modifier
                    .wrapContentHeight()
                    .offset {
                        // Reading the animated value inside the offset lambda defers it to layout,
                        // and rounding turns it into whole pixels.
                        IntOffset(offsetTransition.roundToInt(), 0)
                    }
                    .pointerInput(Unit) {
                        with(SwipeBoxGesture(swipeThreshold, onItemRevealed, item)) {
                            detectSwipe()
                        }
                    }
            ) { content(); }
        }
    }
}
