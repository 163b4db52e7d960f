package ptt.bottomsheet

import D.L_2
import v.s0_2

class MainIndicatorIconAnimation(
    private val indicator: L_2,
    private val iconIndex: Int,
    private val alpha: s0_2<Float>
) {

    /**
     * Suspending, so it must be called from a coroutine, such as a LaunchedEffect.
     */
    suspend fun animate() {
        indicator.k(iconIndex, 0.0f, alpha)
    }
}
