/*
 * Relays events from publishers to subscribers through one process-wide shared flow with no replay
 * or buffer. Publishing suspends until every subscriber has received the event, and events
 * published while nobody is subscribed are lost.
 */
package app.mqtt.event

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance

object MqttEventBus {

    private val _events = MutableSharedFlow<MqttEvent>()
    private val events: SharedFlow<MqttEvent> = _events.asSharedFlow()

    suspend fun publish(event: MqttEvent) {
        _events.emit(event)
    }

    /**
     * Never returns on its own, because a shared flow never completes; cancel the calling
     * coroutine to unsubscribe.
     */
    suspend fun subscribe(
        block: (MqttEvent) -> Unit
    ) {
        events
            .filterIsInstance<MqttEvent>()
            .collectLatest {
                // Skips the block if the collector was cancelled meanwhile; block does not
                // suspend, so a newer event cannot interrupt it once it has started.
                currentCoroutineContext().ensureActive()
                block(it)
            }
    }
}
