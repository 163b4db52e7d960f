/*
 * Pairs the engine's state flow with its current-channel flow and passes each combination to
 * EngineStateCollector.
 */
package ptt.service

import com.rennedex.works.feature.ptt.service.PttService
import kotlinx.coroutines.flow.combine

class EngineStateObserver(private val service: PttService) {

    suspend fun observe() {
        val engine = service.pttEngine
        combine(engine.engineState(), engine.currentChannel(), ::Pair).collect(EngineStateCollector(service))
    }
}
