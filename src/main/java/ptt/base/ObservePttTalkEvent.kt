package ptt.base

import app.ptt2.PttTalkEventBus
import app.ptt2.TalkState
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun observePttTalkEvent(viewModel: PttTalkableViewModel) {
    // Each bus event leads to exactly one view-model call; the other-member and TTS events both
    // pass talkerId and member. The bus is Java: its subscribe takes the caller's continuation.
    suspendCoroutineUninterceptedOrReturn<Unit> { frame ->
        PttTalkEventBus.subscribe({ event ->
            when (event) {
                is TalkState.NobodyTalking -> viewModel.resetTalkingStateIfIdle()
                is TalkState.OtherMemberTalking -> viewModel.onOtherMemberTalking(
                    userId = event.talkerId,
                    member = event.member
                )

                is TalkState.TtsTalking -> viewModel.onTtsTalking(
                    userId = event.talkerId,
                    member = event.member
                )
            }
        }, frame)
    }
}
