package ptt.talk.ui

import androidx.compose.ui.input.pointer.PointerInputScope
import app.commonui.routePointerChanges

/** Calls [onPress] when a pointer goes down on the mic button and [onRelease] when it goes up. */
internal fun MicButtonGestureHandler(
    onPress: () -> Unit,
    onRelease: () -> Unit
): suspend PointerInputScope.() -> Unit = {
    routePointerChanges(
        onDown = { onPress() },
        onUp = { onRelease() }
    )
}
