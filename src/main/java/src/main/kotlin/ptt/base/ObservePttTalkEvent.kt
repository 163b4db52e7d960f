package ptt.base

import app.ptt2.PttTalkEventBus
import app.ptt2.TalkState

suspend fun observePttTalkEvent(viewModel: PttTalkableViewModel) {
    // Each bus event leads to exactly one view-model call; the other-member and TTS events both
    // pass talkerId and member.
    PttTalkEventBus.subscribe { event ->
        when (event) {
            is TalkState.NobodyTalking -> viewModel.resetTalkingStateIfIdle()
            is TalkState.OtherMemberTalking -> viewModel.onOtherMemberTalking(
                talkerId = event.talkerId,
                member = event.member
            )

            is TalkState.TtsTalking -> viewModel.onTtsTalking(
                talkerId = event.talkerId,
                member = event.member
            )
        }
    }
}
