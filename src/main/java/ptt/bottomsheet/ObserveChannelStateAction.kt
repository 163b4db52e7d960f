/*
 * Publishes the UI state of the channel the chat engine is in. It rebuilds that state whenever the
 * repository's channel list or the chat channel changes.
 */
package ptt.bottomsheet

import kotlinx.coroutines.flow.combine

/**
 * 채널 상태 관찰 로직을 처리하는 독립 액션 클래스
 */
class ObserveChannelStateAction(
    private val viewModel: MainBottomSheetViewModel
) {
    suspend operator fun invoke() {
        // Nothing is published until both flows have emitted once. Collection runs until both
        // complete or the caller is cancelled.
        combine(
            viewModel.channelRepository.channelListStateFlow,
            viewModel.chatEngine.channelFlow
        ) { channels, chatChannel ->
            channels to chatChannel
        }.collect { (channels, chatChannel) ->
            val myChannelNo = chatChannel.channelNo.toLongOrNull()
            // Missing channel extras count as TTS disabled.
            val isTtsEnabled = chatChannel.channelExtras?.pttTtsAvailable == true

            // 채널 상태 업데이트 (채널이 있으면 설정, 없으면 null)
            viewModel.mutableMyChannelState.value = channels
                ?.find { it.channelNo == myChannelNo }
                ?.toUiState(
                    myChannelNo = myChannelNo,
                    isTtsAvailable = isTtsEnabled
                )
        }
    }
}
