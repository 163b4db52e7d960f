/*
 * Reacts to capture-state events from the view model while the fragment's view is at least
 * started. Each collected state may open the preview, and every state resyncs the capture
 * container's auto-detect flag and scan tabs. The extension function opens a coroutine scope and
 * passes it to ObserveEventsCoroutine.run. That call stays suspended until the view lifecycle is
 * destroyed. repeatOnLifecycle cancels collection when the view drops below STARTED and starts it
 * again on the next start.
 */
package app.businesscard.capture

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.belmevik.ocr.model.BusinessCardFace
import app.businesscard.BusinessCardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ObserveEventsCoroutine(private val fragment: CaptureFragment) {
    suspend fun run(scope: CoroutineScope) {
        val field = fragment
        val lifecycleOwner = field.viewLifecycleOwner
        val viewLifecycleOwner = lifecycleOwner
        val field2 = fragment.viewModel
        // The collecting block is rerun on each return to STARTED, so events that arrive while
        // stopped are not handled in this block.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            field2.collectEvents(scope) {
                val capturedState = it;
                // Only a state with an updated image can show the preview. The face chooses how:
                // FRONT shows it directly, REAR sets autoCapture to true before showing it, and
                // any other face does nothing.
                if (it.isImageUpdated) {
                    val face = fragment.viewModel.face
                    when (face) {
                        BusinessCardFace.FRONT -> {
                            fragment.showPreviewFragment()
                        }
                        BusinessCardFace.REAR -> {
                            fragment.viewModel.autoCapture = true
                            fragment.showPreviewFragment()
                        }
                        else -> { }
                    }
                }
                // These calls run for every collected state, updated image or not, so the
                // auto-detect toggle and scan tabs always follow isAutoScan and isMultiWindowMode.
                val container = fragment.captureViewContainer
                container.setAutoDetect(capturedState.isAutoScan)
                val container2 = fragment.captureViewContainer
                container2.updateScanTabs(
                    capturedState.isAutoScan,
                    capturedState.isMultiWindowMode
                )
            }
        }
    }
}

/** Follows the capture state for [fragment]: shows the preview once a face is captured, and keeps the scan tabs in step. */
suspend fun BusinessCardViewModel.observeEvents(fragment: CaptureFragment) = coroutineScope {
    ObserveEventsCoroutine(fragment).run(this)
}
