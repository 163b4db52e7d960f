/*
 * Marks joining users as connected when all of them are already in the local member list;
 * otherwise it asks the chat engine to resync.
 */
package ptt.bottomsheet

import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState

internal class OtherMemberJoinHandler(
    private val viewModel: MainBottomSheetViewModel,
    private val memberIds: List<Long>,
) {

    suspend fun handle() {
        val memberList = viewModel.mutablePttMemberListState.value

        // Example: with known ids [1,2,3], joins [2] update the list in place, while joins [2,4]
        // trigger a sync. An empty memberIds always takes this branch.
        if (memberList.map { it.userId }.containsAll(memberIds)) {
            val updatedList = memberList.map { member ->
                if (memberIds.contains(member.userId)) {
                    member.copy(isConnected = true)
                } else {
                    member
                }
            }

            // sortedWith is stable, so connected members move to the front and each group keeps
            // its existing order.
            viewModel.mutablePttMemberListState.value = updatedList.sortedWith(MemberSortComparator())
        } else {
            viewModel.chatEngine.syncMessages()
        }
    }

    private class MemberSortComparator : Comparator<PttMemberUiState> {
        override fun compare(o1: PttMemberUiState, o2: PttMemberUiState): Int {
            // 멤버 접속 상태 내림차순(true > false)
            val connected = compareValues(o2.isConnected, o1.isConnected)
            return connected
        }
    }

}
