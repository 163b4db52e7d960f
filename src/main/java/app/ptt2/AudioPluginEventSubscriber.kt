package app.ptt2

import util.f_2
import com.rennedex.works.feature.ptt.event.PttAudioPluginEvent
import kotlin.coroutines.coroutineContext

/**
 * If the check below throws, the handler is never run.
 */
private suspend fun AudioPluginEventSubscriber(
    event: PttAudioPluginEvent,
    handler: suspend (PttAudioPluginEvent) -> Unit
) {
    // 취소 확인
    f_2.j(coroutineContext)

    handler(event)
}
