/*
 * A process-wide bus for ContactSelecteeVisibilityChangeEvent: emit pushes into a shared flow with
 * no replay, and each subscriber collects every event from the moment it subscribes until its
 * coroutine is cancelled.
 */
package contact.selection.event

import com.rennedex.works.feature.contact.ui.commonselector.selection.event.ContactSelecteeVisibilityChangeEvent
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance

object ContactSelecteeVisibilityEventBus {

    private val _events = MutableSharedFlow<ContactSelecteeVisibilityChangeEvent>()
    private val events = _events.asSharedFlow()

    suspend fun emit(event: ContactSelecteeVisibilityChangeEvent) {
        _events.emit(event)
    }

    suspend fun subscribe(listener: (ContactSelecteeVisibilityChangeEvent) -> Unit) {
        events.filterIsInstance<ContactSelecteeVisibilityChangeEvent>().collectLatest {
            // ensureActive throws once the collecting coroutine is cancelled, so the listener is
            // not called after cancellation.
            coroutineContext.ensureActive()
            listener(it)
        }
    }


}
