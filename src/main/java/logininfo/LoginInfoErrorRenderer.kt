package logininfo

import androidx.lifecycle.Observer
import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.ui.info.LoginInfoFragment

/**
 * Hands a logout error of the login-info screen to the app's error callback.
 */
internal class LoginInfoErrorRenderer(private val fragment: LoginInfoFragment) : Observer<Error?> {
    override fun onChanged(value: Error?) {
        value ?: return
        fragment.loginSdk.loginInfoLogoutHandler.onError(fragment.activity, value)
    }
}
