/*
 * Finishes the login info screen when a logout completes. subscribe runs the shared auth event
 * stream through a filter flow that forwards only LogoutDoneEvent values. A collector then hands
 * the logout result back to the caller and closes the activity. A shared flow never completes, so
 * subscribe suspends until its coroutine is cancelled.
 */
package app.login.info

import android.app.Activity
import app.login.LoginManager
import auth.event.AuthEventBus
import auth.event.LogoutDoneEvent
import com.belmevik.workslogin.ui.info.LoginInfoActivity
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

internal class LoginInfoEventSubscription(
    private val activity: LoginInfoActivity
) {
    suspend fun subscribe() {
        AuthEventBus
            .events
            .run(::LoginFinishEventFlow)
            .collect(
                LoginFinishManager(activity)
            )
    }

    // Passes on only LogoutDoneEvent values from the shared event stream
    private class LoginFinishEventFlow(
        private val sharedFlow: SharedFlow<Any?>
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            sharedFlow.collect(
                LoginFinishEventFilter(collector)
            )
        }

        private class LoginFinishEventFilter(
            private val downstream: FlowCollector<Any?>
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                if (value is LogoutDoneEvent) {
                    downstream.emit(value)
                }
            }
        }
    }

    private class LoginFinishManager(
        private val activity: LoginInfoActivity
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Throws if the collecting coroutine was cancelled, so a cancelled subscription never
            // sets a result or finishes the activity.
            currentCoroutineContext().ensureActive()

            // The cast cannot fail, because LoginFinishEventFilter lets nothing but
            // LogoutDoneEvent through.
            val event = value as LogoutDoneEvent
            LoginManager.getInstance(activity.applicationContext)

            // The result is set before finish so that it travels back with the closing activity.
            activity.setResult(
                Activity.RESULT_OK,
                LoginManager.createLogoutResultIntent(event.logoutResult)
            )

            activity.finish()
        }
    }
}
