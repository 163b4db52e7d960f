/*
 * Narrows a shared stream of events of any type to contact click events. Each collection
 * subscribes to the upstream anew, and other event types are skipped.
 */
package contact.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class ContactEventFlow(
    private val upstream: SharedFlow<Any>
) : Flow<ContactClickEvent> {
    override suspend fun collect(collector: FlowCollector<ContactClickEvent>) {
        upstream.collect {
            if (it is ContactClickEvent) {
                collector.emit(it)
            }
        }
    }
}
