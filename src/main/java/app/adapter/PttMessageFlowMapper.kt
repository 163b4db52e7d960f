package app.adapter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

/**
 * Every collect subscribes to the shared source anew, and each state is mapped to one TalkState.
 */
class PttMessageFlowMapper(
    private val source: SharedFlow<ptt2.PttTalkState>
) : Flow<session.TalkState> {

    override suspend fun collect(collector: FlowCollector<session.TalkState>) {
        source.collect(PttMessageEmitter(collector))
    }

    private class PttMessageEmitter(
        private val collector: FlowCollector<session.TalkState>,
    ) : FlowCollector<ptt2.PttTalkState> {
        override suspend fun emit(value: ptt2.PttTalkState) {
            collector.emit(
                when (value) {
                    is ptt2.PttTalkState.OtherMemberTalking,
                    is ptt2.PttTalkState.TtsTalking -> session.TalkState.Disabled
                    ptt2.PttTalkState.NobodyTalking -> session.TalkState.Enabled
                }
            )
        }
    }
}
