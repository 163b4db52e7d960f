package selector

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.admin.command.LogoutAlertEvent
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity

/**
 * Closes the selector when the account is logged out from outside (a forced-logout alert): the
 * selection could no longer be handed on.
 */
class LoginFailedEvent(private val activity: ContactSelectorActivity) {
    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            LogoutAlertEvent.alerts.collect { alert ->
                if (alert != null) activity.finish()
            }
        }
    }
}
