/*
 * Receives each audio plugin event as a suspend function and hands it to a RecordEventHandler,
 * after a check on the calling coroutine's context.
 */
package app.ptt2

import com.rennedex.works.feature.ptt.RecordEventHandler
import com.rennedex.works.feature.ptt.event.PttAudioPluginEvent
import util.ensureActive
import kotlin.coroutines.coroutineContext

class AudioPluginEventSubscriber(
    private val handler: RecordEventHandler
) : suspend (PttAudioPluginEvent) -> Unit {

    override suspend fun invoke(event: PttAudioPluginEvent) {
        // 취소 확인
        coroutineContext.ensureActive()

        // The handler is reached only after the cancellation check.
        handler.onEvent(event)
    }
}
