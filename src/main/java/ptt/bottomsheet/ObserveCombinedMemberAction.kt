package ptt.bottomsheet

import kotlinx.coroutines.flow.combine

/**
 * 채널 및 멤버 정보를 관찰하여 최종 멤버 리스트 상태를 업데이트하는 액션 클래스
 */
class ObserveCombinedMemberAction(
    private val viewModel: MainBottomSheetViewModel
) {
    suspend operator fun invoke() {
        // Connected IDs are fetched again each time either flow emits.
        combine(
            viewModel.pttEngine.currentChannel(),
            viewModel.pttMemberProvider.getChatUsers()
        ) { channel, members ->
            channel?.channelNo to members
        }.collect { (channelNo, members) ->
            if (channelNo == null) {
                // Without a channel the list is emptied, whatever members were provided.
                viewModel.mutablePttMemberListState.value = emptyList()
            } else {
                // 현재 채널에 접속 중인 멤버 ID 목록 조회
                val connectedMemberIds = viewModel.pttEngine.fetchConnectedMemberIds(channelNo.toString())

                // 멤버 정보와 접속 상태 매핑 및 정렬 (접속자 우선)
                val sortedMembers = members.map { member ->
                    val connectedId = connectedMemberIds.find { it == member.userNo }
                    member.toUiState(isConnected = connectedId != null)
                }.sortedByDescending { it.isConnected }

                // The sort is stable, so connected members come first and keep the provider's
                // order within each group.
                viewModel.mutablePttMemberListState.value = sortedMembers
            }
        }
    }
}
