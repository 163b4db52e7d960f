package loginscript

/**
 * What the login pages' script asks of the screen that shows them (window.worksAuth).
 */
interface LoginScriptCallback {
    fun clearWebView()

    fun close()

    fun didFinishConnect2StepVerify(isSuccess: Boolean)

    fun join(snsCode: String, redirectUrl: String)

    fun linkOtherLogin(otherLoginType: String, isEnabled: Boolean, callback: String?)

    fun login(snsCode: String)

    fun loginOtherMethod()

    fun openJoinAccountOptions(callback: String)

    fun supportableSNSLogin(callback: String)
}
