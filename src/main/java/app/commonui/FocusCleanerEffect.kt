/*
 * Each tap runs doSomething first and then clears focus, for as long as the pointer input
 * coroutine is active.
 */
package app.commonui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.FocusCleanerEffect(
    focusManager: FocusManager,
    doSomething: () -> Unit
) = detectTapGestures {
    doSomething()
    focusManager.clearFocus()
}
