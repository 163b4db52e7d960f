/*
 * Turns microphone events from the PTT engine into bottom sheet snackbars. Only mic acquire
 * failures produce one, and its text comes from the string resource of the failure reason.
 */
package ptt.bottomsheet

import androidx.lifecycle.viewModelScope
import com.rennedex.works.feature.ptt.event.PttEngineMicEvent
import com.rennedex.works.ptt.base.main.bottomsheet.MainBottomSheetLocation
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class PttMicEventObserver(
    private val viewModel: MainBottomSheetViewModel,
) {

    suspend fun observe() {
        viewModel.pttEngine.micEvents.collectLatest { event ->
            PttMicErrorHandler(viewModel, event).handle()
        }
    }

    private class PttMicErrorHandler(
        private val viewModel: MainBottomSheetViewModel,
        private val event: PttEngineMicEvent,
    ) {

        fun handle() {
            when (event) {
                is PttEngineMicEvent.MicAcquireFail -> {
                    val message = viewModel.application.getString(event.reason.stringRes)

                    // handle does not suspend, so the emit needs its own coroutine. Because that
                    // coroutine runs in viewModelScope, a newer event that cancels the
                    // collectLatest block does not cancel this emit.
                    viewModel.viewModelScope.launch {
                        viewModel.mutableBottomSheetSnackbarEvent.emit(
                            MainBottomSheetSnackbarData(message, MainBottomSheetLocation.CONTENT)
                        )
                    }
                }
                else -> Unit
            }
        }
    }

}
