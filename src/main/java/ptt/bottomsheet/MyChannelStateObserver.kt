/*
 * Drives the bottom sheet from the view model's current channel. Each time the channel number
 * changes, the sheet is hidden or fully expanded and the talk user info is cleared. observe keeps
 * collecting until the channel flow ends.
 */
package ptt.bottomsheet

import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState
import com.rennedex.works.ptt.base.main.bottomsheet.MainBottomSheetState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/** 채널 번호가 없는 상태가 되면 바텀시트를 접어야 함 */
internal class MyChannelStateObserver(
    private val viewModel: MainBottomSheetViewModel,
) {

    suspend fun observe() {
        viewModel.myChannelState
            .distinctUntilChanged { old, new -> old?.channelNo == new?.channelNo }
            .collectLatest { channelState -> MyChannelStateUpdater(viewModel, channelState).update() }
    }

    private class MyChannelStateUpdater(
        private val viewModel: MainBottomSheetViewModel,
        private val channelState: MessageChannelUiState?,
    ) {

        fun update() {
            // Example: null or channelNo 0 gives HIDE, while channelNo 5 gives FULL_EXPANDED.
            val bottomSheetState = if (channelState == null || channelState.channelNo == 0L) {
                MainBottomSheetState.HIDE
            } else {
                MainBottomSheetState.FULL_EXPANDED
            }
            viewModel.mutableBottomSheetState.value = bottomSheetState
            viewModel.clearTalkUserInfo()
        }
    }
}
