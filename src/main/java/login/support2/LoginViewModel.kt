/*
 * Holds the login entry parameters that the login screen sets and turns them into web view events
 * for that screen. The setters fill four strings, and loginType derives the login mode from which
 * of them are non-empty. loadWebView2 reads that mode, builds the URL and device-id headers, and
 * posts a LoadWebView event. The other methods answer the page's social-login requests by posting
 * events.
 */
package login.support2

import android.app.Application
import android.net.Uri
import app.locale2.LoginLanguages
import app.login.flow.LoginBaseViewModel
import app.login.ui.NaverLoginResultHandler
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.auth.model.SnsCode
import login.support.DeviceIdHeader
import login.support.LoginUrlBuilder
import java.util.Locale

internal class LoginViewModel(application: Application) : LoginBaseViewModel(application) {

    private var loginParam = ""
    private var countryCode = ""
    private var ssoResultRedirectUrl = ""
    private var appToAppRedirectUrl = ""
    private var webLoginUrlSupport: LoginUrlBuilder = LoginUrlBuilder(loginHelper.configuration)

    /**
     * Checks run in order, so an SSO URL wins over everything else. A login parameter with an
     * empty country code gives USER_ID, while a login parameter together with a country code gives
     * PHONE.
     */
    val loginType: LoginType
        get() = when {
            ssoResultRedirectUrl.isNotEmpty() -> LoginType.SSO
            appToAppRedirectUrl.isNotEmpty() -> LoginType.APP_TO_APP
            loginParam.isNotEmpty() && countryCode.isNotEmpty() -> LoginType.PHONE
            loginParam.isNotEmpty() -> LoginType.USER_ID
            else -> LoginType.NONE
        }

    fun getCountryCode(): String = countryCode

    /**
     * Set the parameters before calling this, because the branch is chosen from loginType at call
     * time. NONE posts nothing.
     */
    fun loadWebView2() = when (loginType) {
        LoginType.SSO -> {
            val finalRedirectUrl = webLoginUrlSupport.resolveSsoRedirectUrl(ssoResultRedirectUrl)
            val language = LoginLanguages.resolveLoginLanguage()
            // The resolved SSO URL gets a language query parameter appended, keeping any
            // parameters it already has.
            val languageParam = Uri.parse(finalRedirectUrl)
                .buildUpon()
                .appendQueryParameter("language", language)
                .toString()
            val headers = DeviceIdHeader.createHeaders(appContext, loginHelper.configuration.deviceId)
            log.debug { "[WorksLoginSDK] loadWebView() - url: $languageParam, headers: $headers" }
            postEvent(LoginEvent.LoadWebView(languageParam, headers))
        }
        LoginType.PHONE, LoginType.USER_ID -> {
            val webUrl = webLoginUrlSupport.buildDeviceLoginUrl(
                loginParam = loginParam,
                countryCode = countryCode,
            )
            val headers = DeviceIdHeader.createHeaders(appContext, loginHelper.configuration.deviceId)
            log.debug { "[WorksLoginSDK] loadWebView() - url: $webUrl, headers: $headers" }
            postEvent(LoginEvent.LoadWebView(webUrl, headers))
        }
        LoginType.APP_TO_APP -> {
            val headers = DeviceIdHeader.createHeaders(appContext, loginHelper.configuration.deviceId)
            log.debug { logLoadWebView(headers) }
            postEvent(LoginEvent.LoadWebView(appToAppRedirectUrl, headers))
        }
        else -> Unit
    }

    /**
     * The page asks for a social login: the SDK's login, then the social-login step.
     */
    fun login(snsCode: String) {
        // Codes that SnsCode does not recognize are ignored. Any recognized code starts the Naver
        // login flow.
        if (SnsCode.find(snsCode) == SnsCode.NONE) return
        postEvent(LoginEvent.StartNaverLogin(NaverLoginResultHandler(this)))
    }

    /**
     * Answers the page's callback with the social logins that this app can run.
     */
    fun supportableSNSLogin(callback: String) {
        // Without Naver client info the list is empty, so a callback named cb receives
        // javascript:cb('[]'). With client info, the Naver code is quoted inside the brackets.
        val codes = if (loginHelper.configuration.naverLoginClientInfo == null) "" else "\"${SnsCode.NAVER.code}\""
        // Locale.US keeps the formatted script free of locale-specific formatting.
        postEvent(LoginEvent.EvaluateJS(String.format(Locale.US, "javascript:%s('[%s]')", callback, codes)))
    }

    fun setSsoResultRedirectUrl(ssoResultRedirectUrl: String) {
        this.ssoResultRedirectUrl = ssoResultRedirectUrl
    }

    fun setAppToAppRedirectUrl(appToAppRedirectUrl: String) {
        this.appToAppRedirectUrl = appToAppRedirectUrl
    }

    fun setLoginParam(loginParam: String) {
        this.loginParam = loginParam
    }

    fun setCountryCode(countryCode: String) {
        this.countryCode = countryCode
    }

    companion object {
        /**
         * Builds the APP_TO_APP log line. It is called only inside log.debug's lambda.
         */
        private fun LoginViewModel.logLoadWebView(headers: Map<String, String>?): String =
            "[WorksLoginSDK] loadWebView() - appToAppUrl: $appToAppRedirectUrl, headers: $headers"
    }

}
