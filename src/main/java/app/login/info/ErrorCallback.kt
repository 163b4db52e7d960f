package app.login.info

import androidx.fragment.app.FragmentActivity
import com.belmevik.workslogin.model.Error

/**
 * What the app that opens the login-info screen does with a logout error, and with a press of the
 * logout button before the screen logs out.
 */
abstract class ErrorCallback {
    abstract fun onError(activity: FragmentActivity?, error: Error)

    open fun onDismiss() {}

    open fun onInterruptLogoutButton() {}

    /**
     * Lets the app act on the logout button first; false leaves the logout to the screen.
     */
    fun handleLogout(): Boolean {
        onInterruptLogoutButton()
        return false
    }
}
