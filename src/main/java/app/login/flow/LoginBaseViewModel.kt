/*
 * Gives login screens a shared base view model that sends one-shot LoginEvent values through a
 * single event flow. Callers post alerts, toasts or any other event, and each post emits into the
 * private mutable flow that observers read through eventFlow. apiExceptionHandler can be added to
 * coroutine launches. It logs any uncaught failure and turns it into a network-error toast through
 * the same posting path.
 */
package app.login.flow

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.login.LoginManager
import com.belmevik.workslogin.model.EventFlow
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.MutableEventFlow
import com.belmevik.workslogin.model.asEventFlow
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import logging.Logger2
import logging.LoggerFactory

abstract class LoginBaseViewModel(application: Application) : AndroidViewModel(
    application
) {
    /**
     * Created once per view model and meant to be passed as a context element to launch; it keeps
     * a reference to this view model so a failure can post back into its event flow.
     */
    val apiExceptionHandler: CoroutineExceptionHandler = ApiExceptionHandler(this)

    private class ApiExceptionHandler(private val viewModel: LoginBaseViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            log.exception(exception) { "[WorksLoginSDK] LoginBaseViewModel apiExceptionHandler" }
            // The message is read from resources through appContext and sent as a toast event; the
            // exception is not rethrown.
            val errorMessage = viewModel.appContext.getString(R.string.error_message_network)
            viewModel.postErrorToastEvent(errorMessage)
        }
    }

    private val _event: MutableEventFlow<LoginEvent> = MutableEventFlow()
    val eventFlow: EventFlow<LoginEvent>
        get() = _event.asEventFlow()

    val appContext: Context
        get() = getApplication<Application>().applicationContext
    /**
     * Not cached; each read calls LoginManager.getInstance with the application context.
     */
    val loginHelper: LoginManager
        get() = LoginManager.getInstance(appContext)

    fun postErrorAlertEvent(message: String) {
        // Emitting inside a launched coroutine lets callers post from non-suspending code;
        // launches happen in viewModelScope, so they are cancelled once the view model is cleared.
        viewModelScope.launch {
            _event.emit(LoginEvent.ErrorAlert(message))
        }
    }

    fun postErrorToastEvent(message: String) {
        viewModelScope.launch {
            _event.emit(LoginEvent.ErrorToast(message))
        }
    }

    fun postEvent(event: LoginEvent) {
        log.debug(PostEventMessage(event))
        viewModelScope.launch {
            _event.emit(event)
        }
    }

    companion object {
        @JvmField
        val log: Logger2 = LoggerFactory.getLogger("Login")
    }
}
