/*
 * Relays each engine mic event to the ringtone manager while the flow is collected.
 */
package ptt.service

import com.rennedex.works.feature.ptt.service.PttService

internal suspend fun PttService.observeEngineEvent() {
    pttEngine.micEvents.collect { state ->
        pttRingtoneManager.onMicEvent(state)
    }
}
