package app.commonui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

/**
 * Hands each gesture's pointer changes to [RoutePointerChangesCoroutine]: the first finger's press
 * and release, and every move.
 */
suspend fun PointerInputScope.routePointerChanges(
    onDown: (PointerInputChange) -> Unit = NoOpPointerHandler.instance,
    onMove: (PointerInputChange) -> Unit = NoOpPointerHandler.instance,
    onUp: (PointerInputChange) -> Unit = NoOpPointerHandler.instance,
) {
    val trackedPointer = Ref.ObjectRef<PointerId?>()
    val router = RoutePointerChangesCoroutine(trackedPointer, onDown, onMove, onUp)
    awaitEachGesture { with(router) { route() } }
}
