/*
 * Adapts a shared flow of ptt2 talk states into session talk states. These states only say whether
 * the user may talk. Each collect subscribes to the source again through a wrapping collector.
 * Because a SharedFlow never completes, collect suspends until it is cancelled.
 */
package app.adapter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class PttMessageFlowMapper(
    private val source: SharedFlow<app.ptt2.TalkState>
) : Flow<session.TalkState> {

    override suspend fun collect(collector: FlowCollector<session.TalkState>) {
        source.collect(PttMessageEmitter(collector))
    }

    private class PttMessageEmitter(
        private val collector: FlowCollector<session.TalkState>,
    ) : FlowCollector<app.ptt2.TalkState> {
        /**
         * Another member or TTS speaking disables talking, and nobody talking enables it; since
         * `when` is used as an expression, it must cover every source state.
         */
        override suspend fun emit(value: app.ptt2.TalkState) {
            collector.emit(
                when (value) {
                    is app.ptt2.TalkState.OtherMemberTalking,
                    is app.ptt2.TalkState.TtsTalking -> session.TalkState.Disabled
                    app.ptt2.TalkState.NobodyTalking -> session.TalkState.Enabled
                }
            )
        }
    }
}
