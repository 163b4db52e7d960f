/*
 * Reacts to chat room session events. A failed session detaches the chat engine, a
 * restricted-timeout session posts a snackbar on the bottom sheet container, and every other state
 * is ignored.
 */
package ptt.bottomsheet

import androidx.lifecycle.viewModelScope
import com.rennedex.works.ptt.base.main.bottomsheet.MainBottomSheetLocation
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import session.SessionState

/**
 * 채팅방 이벤트 관찰 로직을 처리하는 독립 액션 클래스
 */
class ObserveChatRoomEventAction(
    private val viewModel: MainBottomSheetViewModel
) {
    suspend operator fun invoke() {
        // collectLatest cancels the handling of an older event as soon as a newer one arrives.
        viewModel.chatEngine.roomEvents.collectLatest { session ->
            when (session) {
                is SessionState.SessionFailState -> {
                    viewModel.chatEngine.detach()
                }
                is SessionState.RestrictedTimeoutState -> {
                    // Puts the policy's free duration, its suspension length and the session's
                    // remaining minutes into the restricted-time message.
                    val errorMessage = viewModel.application.getString(
                        R.string.restricted_time_out_policy_error,
                        viewModel.pttPolicyManager.getFreeDurationMins().toString(),
                        viewModel.pttPolicyManager.getFreeSuspensionMins().toString(),
                        session.remainTimeMinute.toString()
                    )
                    // Emitting in its own viewModelScope coroutine keeps a pending emit from being
                    // cancelled when the next event arrives.
                    viewModel.viewModelScope.launch {
                        viewModel.mutableBottomSheetSnackbarEvent.emit(
                            MainBottomSheetSnackbarData(
                                snackBarString = errorMessage,
                                location = MainBottomSheetLocation.CONTAINER
                            )
                        )
                    }
                }
                else -> { /* 무시 */ }
            }
        }
    }
}
