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
        // A new session event cancels the handling of the previous one if it is still running.
        viewModel.chatEngine.observeSessionEvents().collectLatest { session ->
            when (session) {
                SessionState.SessionFailState -> {
                    viewModel.chatEngine.onSessionFailed()
                }
                is SessionState.RestrictedTimeoutState -> {
                    // The arguments fill the string in order: maximum minutes, time unit,
                    // remaining minutes.
                    val errorMessage = viewModel.application.getString(
                        R.string.restricted_time_out_policy_error,
                        viewModel.pttPolicyManager.maxRestrictedMinutes.toString(),
                        viewModel.pttPolicyManager.restrictedTimeUnit.toString(),
                        session.remainingMinutes.toString()
                    )
                    // Launching in the view model scope keeps the snackbar from being cancelled by
                    // the next event and keeps collection from waiting.
                    viewModel.viewModelScope.launch {
                        viewModel.mutableBottomSheetSnackbarEvent.emit(
                            MainBottomSheetSnackbarData(
                                message = errorMessage,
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
