/*
 * Routes one gesture's pointer events to down, move and up callbacks while following a single
 * pointer whose id sits in a shared ObjectRef. route runs inside an AwaitPointerEventScope and
 * reads events on the Main pass until no pointer is pressed. Because the id lives in the ref, it
 * carries over between calls, and holders of the same ref see which pointer is taken.
 */
package app.commonui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

class RoutePointerChangesCoroutine(
    private val trackedPointer: Ref.ObjectRef<PointerId?>,
    private val onDown: (PointerInputChange) -> Unit,
    private val onMove: (PointerInputChange) -> Unit,
    private val onUp: (PointerInputChange) -> Unit,
) {

    suspend fun AwaitPointerEventScope.route() {
        // The loop ends only through the break below, once an event arrives in which no pointer is
        // still pressed.
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)

            event.changes.forEach { change ->
                when {
                    event.type == PointerEventType.Press -> {
                        val currentPointer = trackedPointer.element
                        // A pointer is taken only on a fresh press while none is tracked, so a
                        // second finger that presses during a tracked gesture gets no onDown.
                        if (!change.previousPressed && currentPointer == null) {
                            // New pointer detected, take control of it
                            trackedPointer.element = change.id
                            onDown(change)
                        }
                    }

                    event.type == PointerEventType.Move -> {
                        // Moves reach onMove for every pointer, tracked or not, since no id check
                        // is made here.
                        onMove(change)
                    }

                    event.type == PointerEventType.Release -> {
                        val currentPointer = trackedPointer.element
                        // Only the tracked pointer's release clears the ref and calls onUp;
                        // releases of other pointers pass silently.
                        if (!change.pressed && currentPointer != null && currentPointer == change.id) {
                            // Our tracked pointer was released
                            trackedPointer.element = null
                            onUp(change)
                        }
                    }
                }
                // Every change is consumed whichever branch ran, so later handlers see it as
                // already used.
                change.consume()
            }

            if (event.changes.none { it.pressed }) {
                break
            }
        }
    }
}
