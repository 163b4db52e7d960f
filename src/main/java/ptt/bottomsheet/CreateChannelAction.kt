package ptt.bottomsheet

/**
 * 채널 생성 로직을 처리하는 독립 액션 클래스
 */
class CreateChannelAction(
    private val viewModel: MainBottomSheetViewModel
) {
    suspend operator fun invoke() {
        if (viewModel.isPttAvailable) {
            // A null channel number skips entering the channel. Not-found and error results are
            // dropped silently.
            viewModel.messageChannelJoiner.joinResource(
                navigateAction = { channelNo -> channelNo?.toLong()?.let { viewModel.enterChannel(it) } },
                onNotFound = { /* Ignore */ },
                onError = { /* Ignore */ }
            )
        } else {
            viewModel.mutableMemberSelectLaunchEvent.emit(Unit)
        }
    }
}
