package app.login.flow

import android.view.View
import app.util.ensureActive
import auth.event.LoginEvents
import com.belmevik.workslogin.ui.LoginActivity
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import kotlinx.coroutines.currentCoroutineContext

class LoginProgressSubscriber(private val activity: LoginActivity) {

    suspend fun subscribe() {
        // Only LoginProgressEvent values matter here; every other login event is ignored.
        LoginEvents.events().collect { event ->
            when (event) {
                is LoginProgressEvent -> {
                    currentCoroutineContext().ensureActive()

                    // START shows and STOP hides the overlay; GONE also releases its layout space.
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
