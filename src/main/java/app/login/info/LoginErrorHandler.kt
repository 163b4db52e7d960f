/*
 * Shows each reported login error's message as a toast through the activity's LoginManager;
 * dismissing the error needs no cleanup.
 */
package app.login.info

import androidx.fragment.app.FragmentActivity
import app.login.LoginManager
import com.belmevik.workslogin.model.Error

internal class LoginErrorHandler : ErrorCallback() {
    override fun onError(activity: FragmentActivity?, error: Error) {
        // With a null activity nothing is shown.
        activity?.run {
            LoginManager.getInstance(this)
                .toast
                .showToastMessage(this, error.message)
        }
    }

    override fun onDismiss() {}
}
