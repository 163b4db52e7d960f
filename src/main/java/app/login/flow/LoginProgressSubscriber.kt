/*
 * Collects AuthEventBus events for a LoginActivity and shows or hides its progress layer. START
 * makes the layer visible, STOP sets it to GONE, and all other events are ignored.
 */
package app.login.flow

import android.view.View
import auth.event.AuthEventBus
import com.belmevik.workslogin.ui.LoginActivity
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class LoginProgressSubscriber(private val activity: LoginActivity) {

    suspend fun subscribe() {
        AuthEventBus.events.collect { event ->
            when (event) {
                is LoginProgressEvent -> {
                    // Throws CancellationException if the collecting coroutine was cancelled, so
                    // the binding is not touched after that.
                    currentCoroutineContext().ensureActive()

                    when (event) {
                        LoginProgressEvent.START -> {
                            activity.binding.loginProgressLayer.visibility = View.VISIBLE
                        }
                        LoginProgressEvent.STOP -> {
                            activity.binding.loginProgressLayer.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
