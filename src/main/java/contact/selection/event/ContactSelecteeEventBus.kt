/*
 * A process-wide bus for ContactSelecteeEvent, backed by one MutableSharedFlow with no replay or
 * buffer, so subscribers miss events emitted before they start collecting.
 */
package contact.selection.event

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance

object ContactSelecteeEventBus {
    private val _events = MutableSharedFlow<ContactSelecteeEvent>()
    private val events = _events.asSharedFlow()

    suspend fun emit(event: ContactSelecteeEvent) {
        _events.emit(event)
    }


    /**
     * Suspends for the caller's coroutine lifetime and ends only through cancellation, since the
     * shared flow never completes.
     */
    suspend fun subscribe(listener: (ContactSelecteeEvent) -> Unit) {
        events.filterIsInstance<ContactSelecteeEvent>().collectLatest {
            coroutineContext.ensureActive()
            listener(it)
        }
    }


}
