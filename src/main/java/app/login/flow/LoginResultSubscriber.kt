/*
 * Listens on AuthEventBus for LoginDoneEvent and hands the login outcome back to the caller of
 * LoginActivity, then finishes the activity. A failure puts its error in LOGIN_ERROR_RESULT, and a
 * success puts its mobile login type in LOGIN_MOBILE_TYPE_RESULT. Other event types are ignored.
 */
package app.login.flow

import android.app.Activity.RESULT_OK
import android.content.Intent
import app.login.LoginManager
import auth.event.LoginDoneEvent
import auth.event.AuthEventBus
import com.belmevik.workslogin.model.LoginResult
import com.belmevik.workslogin.ui.LoginActivity
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class LoginResultSubscriber(private val activity: LoginActivity) {

    suspend fun subscribe() {
        AuthEventBus.events.collect { event ->
            when (event) {
                is LoginDoneEvent -> {
                    currentCoroutineContext().ensureActive()

                    val loginSdk = LoginManager.getInstance(activity.applicationContext)
                    val loginResult = event.loginResult
                    // For a result that is neither Failure nor Success, both extras are null.
                    val error = if (loginResult is LoginResult.Failure) {
                        loginResult.error
                    } else {
                        null
                    }

                    val mobileLoginType = if (loginResult is LoginResult.Success) {
                        loginResult.mobileLoginType
                    } else {
                        null
                    }


                    val intent = Intent()
                    intent.putExtra("LOGIN_ERROR_RESULT", error)
                    intent.putExtra("LOGIN_MOBILE_TYPE_RESULT", mobileLoginType)
                    // RESULT_OK is set whatever the outcome, so callers tell failure apart by a
                    // non-null LOGIN_ERROR_RESULT.
                    activity.setResult(RESULT_OK, intent)
                    activity.finish()
                }
            }
        }
    }
}
