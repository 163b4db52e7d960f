package ptt.bottomsheet

/**
 * 채널 생성 로직을 처리하는 독립 액션 클래스
 */
class CreateChannelAction(
    private val viewModel: MainBottomSheetViewModel
) {
    suspend operator fun invoke() {
        if (viewModel.isPttAvailable()) {
            // A missing channel number skips entering the channel. Failures are dropped silently.
            viewModel.messageChannelJoiner.joinResource(
                onSuccess = { channelNo -> channelNo.toLongOrNull()?.let { viewModel.enterChannel(it) } },
                onFailure = { /* Ignore */ },
                onComplete = { /* Ignore */ }
            )
        } else {
            viewModel.mutableMemberSelectLaunchEvent.emit(Unit)
        }
    }
}
