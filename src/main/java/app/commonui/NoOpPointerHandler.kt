/*
 * A pointer-change callback that ignores every change, shared through one companion instance.
 */
package app.commonui

import androidx.compose.ui.input.pointer.PointerInputChange

class NoOpPointerHandler : (PointerInputChange) -> Unit {
    companion object {
        val instance = NoOpPointerHandler()
    }

    override fun invoke(p1: PointerInputChange) {}
}
