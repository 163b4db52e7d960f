package app.common.keyboard

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity

/** The soft keyboard: open with its height in dp, or closed. */
sealed class KeyboardState {
    data class Opened(val height: Float) : KeyboardState()

    data object Closed : KeyboardState()
}

/** The keyboard's state from the window's IME inset. */
@Composable
fun keyboardAsState(): State<KeyboardState> {
    val density = LocalDensity.current
    val bottom = WindowInsets.ime.getBottom(density)
    return rememberUpdatedState(if (bottom > 0) KeyboardState.Opened(bottom / density.density) else KeyboardState.Closed)
}
