/*
 * Turns audio-plugin states into session talk states. WAITING enables talking, and TALKING gives a
 * Talking state whose tick string is a flow of the engine's elapsed seconds, formatted as text.
 * The source is a StateFlow, so repeats of the same state are not emitted again.
 */
package app.adapter

import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import session.TalkState

class PttStateFlowMapper(
    private val source: StateFlow<PttAudioPluginManager.State>,
    private val engine: PttEngine,
) : Flow<session.TalkState> {

    override suspend fun collect(collector: FlowCollector<session.TalkState>) {
        source.collect(PttStateEmitter(collector, engine))
    }

    private class PttStateEmitter(
        private val collector: FlowCollector<session.TalkState>,
        private val engine: PttEngine,
    ) : FlowCollector<PttAudioPluginManager.State> {
        override suspend fun emit(value: PttAudioPluginManager.State) {
            collector.emit(
                when (value) {
                    PttAudioPluginManager.State.WAITING -> session.TalkState.Enabled
                    // A new mapper is built on each TALKING emission, so the tick string is a live
                    // flow over engine.elapsedSeconds rather than one snapshot of the time.
                    PttAudioPluginManager.State.TALKING -> session.TalkState.Talking(
                        tickString = VolumeLevelFlowMapper(engine.elapsedSeconds)
                    )
                }
            )
        }
    }
}
