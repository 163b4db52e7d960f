/*
 * Subscribes to the shared join event bus and sends each join result to a view model action.
 */
package ptt.bottomsheet

import app.ptt2.PttJoinEventBus
import app.ptt2.PttJoinResult
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class PttJoinEventObserver(
    private val viewModel: MainBottomSheetViewModel,
) {

    suspend fun observe() {
        // The bus is Java: its subscribe takes the caller's continuation as its last argument.
        suspendCoroutineUninterceptedOrReturn<Unit> { PttJoinEventBus.subscribe(PttJoinEventHandler(viewModel), it) }
    }

    private class PttJoinEventHandler(
        private val viewModel: MainBottomSheetViewModel,
    ) : (PttJoinResult) -> Unit {

        override fun invoke(event: PttJoinResult) {
            when (event) {
                is PttJoinResult.JoinSuccess -> Unit
                is PttJoinResult.JoinError -> viewModel.showJoinError(event.type)
                is PttJoinResult.JoinUsers -> viewModel.updateMemberList(event.userIds)
                is PttJoinResult.JoinTimeout -> viewModel.clickedMember(event.timeout)
            }
        }
    }

}
