/*
 * Runs the action only when intervalMillis have passed since the last run recorded in the shared
 * LongRef.
 */
package app.commonui

import kotlin.jvm.internal.Ref

class ThrottledAction(
    private val lastRun: Ref.LongRef,
    private val intervalMillis: Long,
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastRun.element >= intervalMillis) {
            action()
            // The time is stored only after a run, so skipped calls never push the window back.
            lastRun.element = now
        }
    }
}
