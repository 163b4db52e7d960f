package loginsupport

import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.ui.login.step2.LoginStep2Fragment

/**
 * The log line for a step-2 page load; the device-id headers are not written out.
 */
internal class LoadWebViewLog(private val event: LoginEvent.LoadWebView) : () -> Any {
    override fun invoke(): Any = "[WorksLoginSDK] loadWebView - url: ${event.url}, headers: ${event.headers?.keys}"
}

/**
 * The password page asks for another login method: back to the ID step.
 */
internal class LoginOtherMethodAction(private val fragment: LoginStep2Fragment) : Runnable {
    override fun run() {
        fragment.close()
    }
}
