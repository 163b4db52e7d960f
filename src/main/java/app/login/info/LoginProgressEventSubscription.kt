/*
 * Shows or hides the login info screen's progress layer in response to progress events. subscribe
 * runs the shared auth event stream through a filter flow that keeps only LoginProgressEvent
 * values. Those values reach a collector that sets the layer's visibility. Collection of the
 * shared flow lasts until the calling coroutine is cancelled, so subscribe suspends for that whole
 * time.
 */
package app.login.info

import android.view.View
import auth.event.AuthEventBus
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import com.belmevik.workslogin.ui.info.LoginInfoActivity
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

internal class LoginProgressEventSubscription(
    private val activity: LoginInfoActivity
) {
    suspend fun subscribe() {
        AuthEventBus.events
            .run(::ProgressEventFlow)
            .collect(
                ProgressVisibilityUpdater(activity)
            )
    }

    // Passes on only LoginProgressEvent values from the shared event stream
    private class ProgressEventFlow(
        private val sharedFlow: SharedFlow<Any?>
    ) : Flow<LoginProgressEvent> {
        override suspend fun collect(collector: FlowCollector<LoginProgressEvent>) {
            sharedFlow.collect(
                ProgressEventFilter(collector)
            )
        }

        private class ProgressEventFilter(
            private val downstream: FlowCollector<LoginProgressEvent>
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Other event types on the shared bus are dropped here, which lets the downstream
                // collector be typed to LoginProgressEvent alone.
                if (value is LoginProgressEvent) {
                    downstream.emit(value)
                }
            }
        }
    }

    private class ProgressVisibilityUpdater(
        private val activity: LoginInfoActivity
    ) : FlowCollector<LoginProgressEvent> {
        override suspend fun emit(value: LoginProgressEvent) {
            // Stops before touching the view if the coroutine was cancelled.
            currentCoroutineContext().ensureActive()

            when (value) {
                LoginProgressEvent.START -> {
                    activity.binding.loginProgressLayer.visibility =
                        View.VISIBLE
                }
                LoginProgressEvent.STOP -> {
                    // GONE rather than INVISIBLE, so the hidden layer also stops taking up layout
                    // space.
                    activity.binding.loginProgressLayer.visibility =
                        View.GONE
                }
            }
        }
    }
}
