/*
 * Shows the kickout toast for each kick-out event from the PTT engine, creating a new handler for
 * every event.
 */
package ptt.bottomsheet

import com.rennedex.works.feature.ptt.event.PttEngineKickOutEvent
import kotlinx.coroutines.flow.collectLatest

internal class PttKickOutObserver(
    private val viewModel: MainBottomSheetViewModel,
) {

    suspend fun observe() {
        viewModel.pttEngine.kickOutEvents.collectLatest { event ->
            PttKickOutHandler(viewModel).handle(event)
        }
    }

    private class PttKickOutHandler(
        private val viewModel: MainBottomSheetViewModel,
    ) {

        suspend fun handle(event: PttEngineKickOutEvent) {
            // The text comes from the application's string resources, not from the event.
            val message = viewModel.application.getString(R.string.caption_kickout)
            viewModel.emitToastEvent(message)
        }
    }

}
