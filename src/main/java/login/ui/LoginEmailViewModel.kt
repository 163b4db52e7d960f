/*
 * Holds the typed company email. On request, it builds a device-login URL from that email and
 * posts an event to open the URL in an external browser.
 */
package login.ui

import android.app.Application
import app.login.flow.LoginBaseViewModel
import com.belmevik.workslogin.model.LoginEvent
import login.support.LoginUrlBuilder

class LoginEmailViewModel(application: Application) : LoginBaseViewModel(application) {
    private var email = ""

    /**
     * 브라우저를 열어서 디바이스 로그인 실행
     */
    fun openBrowser() {
        val urlBuilder = LoginUrlBuilder(loginHelper.configuration)
        // Uses the email from the last setEmail call, so call setEmail first for the URL to carry
        // the entered address.
        val url = urlBuilder.buildDeviceLoginUrl(loginParam = email, isExternalBrowser = true)
        postEvent(LoginEvent.OpenBrowser(url))
    }

    /**
     * 사내메일 입력
     * @param email 입력한 사내메일
     */
    fun setEmail(email: String) {
        this.email = email
    }
}
