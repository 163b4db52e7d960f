/*
 * Handles each pair of engine state and channel by passing the state first to the ringtone manager
 * and then to the service notification. Pairs whose channel is null are skipped.
 */
package ptt.service

import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.data.PttChannel
import com.rennedex.works.feature.ptt.service.PttService
import kotlinx.coroutines.flow.FlowCollector

class EngineStateCollector(private val service: PttService) :
    FlowCollector<Pair<PttEngine.PttEngineState, PttChannel?>> {
    override suspend fun emit(value: Pair<PttEngine.PttEngineState, PttChannel?>) {
        // State changes are ignored while no channel is set.
        value.second ?: return
        val state = value.first
        service.pttRingtoneManager.onEngineStateChanged(state)
        service.updateNotification(state)
    }
}
