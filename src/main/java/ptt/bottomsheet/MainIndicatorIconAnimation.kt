/*
 * Scrolls a pager to a fixed page with zero page offset using the given float animation spec;
 * animate suspends until that scroll ends.
 */
package ptt.bottomsheet

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.pager.PagerState

class MainIndicatorIconAnimation(
    private val indicator: PagerState,
    private val iconIndex: Int,
    private val alpha: AnimationSpec<Float>
) {

    suspend fun animate() {
        indicator.animateScrollToPage(iconIndex, 0.0f, alpha)
    }
}
