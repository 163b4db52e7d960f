package sociallogin

import android.app.Application
import app.login.flow.LoginBaseViewModel
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.network.auth.model.SnsCode
import login.support.DeviceIdHeader
import login.support.LoginUrlBuilder

/**
 * Social login: loads the auth server's SNS login page with the social account's access token, which
 * signs in the user that the account is linked to.
 */
class SocialLoginViewModel(application: Application) : LoginBaseViewModel(application) {
    internal var snsCode: SnsCode? = null
    var accessToken: String = ""

    /**
     * Posts nothing without an SNS code.
     */
    fun launchWebLogin() {
        val code = snsCode ?: return
        val url = LoginUrlBuilder(loginHelper.configuration).buildSnsLoginUrl(code)
        val headers = DeviceIdHeader.createHeaders(appContext, loginHelper.configuration.deviceId) +
            ("Authorization" to "Bearer $accessToken")
        postEvent(LoginEvent.LoadWebView(url, headers))
    }
}
