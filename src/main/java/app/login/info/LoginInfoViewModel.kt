/*
 * Backs a login account info screen. fetchLoginInfo checks connectivity, then calls four clients
 * one after another (domain verify, other-login links, two-step status, auth info) and either
 * publishes one LoginInfoUiState or posts ShowNetworkError. The progress indicator is started and
 * stopped around that fetch through AuthEventBus. The remaining methods either build web pages off
 * the auth server URL and post them as events, or call the link APIs and turn each response into
 * an event, a toast or an alert. Logout failures go to loginInfoError instead of the event stream.
 */
package app.login.info

import android.app.Application
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.locale2.LoginLanguages
import app.login.flow.LoginBaseViewModel
import app.login3.DefaultLoginCallback
import app.login3.NaverLoginManager
import auth.event.AuthEventBus
import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.model.LogoutResult
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import com.belmevik.workslogin.ui.info.item.ItemToggle
import interaction.callback.NaverLoginCallback
import interaction.callback.handleNaverLoginCallback
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.auth.DomainVerifyClient
import login.auth.LoginAuthInfoRepository
import login.auth.OtherLoginClient
import login.auth.TwoStepAuthClient
import login.support.LoginUrlBuilder
import useragent.NetworkUtil

class LoginInfoViewModel(application: Application) : LoginBaseViewModel(application) {

    /**
     * authServerUrl() from this builder is the base of every web URL this class opens.
     */
    private val webLoginUrlSupport = LoginUrlBuilder(loginHelper.configuration)
    private val naverLoginManager = NaverLoginManager(appContext, loginHelper.configuration.naverLoginClientInfo)

    internal val login2StepAuthRepository = TwoStepAuthClient(loginHelper)
    internal val loginLinkRepository = OtherLoginClient(appContext, loginHelper)
    private val loginAuthInfoRepository = LoginAuthInfoRepository(loginHelper)
    private val loginDomainVerifyRepository = DomainVerifyClient(appContext, loginHelper)

    /**
     * Written only by fetchLoginInfo after all four responses succeed, so it stays unset until the
     * first good fetch and keeps the old state when a later fetch fails.
     */
    private val _loginInfoUiState = MutableLiveData<LoginInfoUiState>()
    val loginInfoUiState: MutableLiveData<LoginInfoUiState>
        get() = _loginInfoUiState

    /**
     * Starts as null and is filled only by postLogoutError.
     */
    val loginInfoError = MutableLiveData<Error?>(null)

    /**
     * One handler instance is shared by every fetchLoginInfo launch.
     */
    private val fetchLoginInfoExceptionHandler = FetchLoginInfoExceptionHandler(this)

    /**
     * Uses setValue, so under LiveData rules this must run on the main thread.
     */
    fun postLogoutError(failureResult: LogoutResult.Failure) {
        loginInfoError.value = failureResult.error
    }

    fun fetchLoginInfo() {
        // Returning before launch means no progress START or STOP is emitted when offline.
        if (!NetworkUtil.isNetworkAvailable(appContext)) {
            postEvent(LoginEvent.ShowNetworkError)
            return
        }

        // The four calls run in sequence, each awaited before the next. Any exception skips the
        // rest and goes to fetchLoginInfoExceptionHandler.
        viewModelScope.launch(fetchLoginInfoExceptionHandler) {
            AuthEventBus.emit(LoginProgressEvent.START)

            // With no current account an empty user id is sent.
            val domainVerifyResponse =
                loginDomainVerifyRepository.verifyDomain(loginHelper.currentAccount?.userId ?: "", null)

            val otherLoginUserInfoResponse =
                loginLinkRepository.fetchOtherLoginUserInfo()

            val twoStepStatusResponse =
                login2StepAuthRepository.fetchTwoStepStatus()

            val loginAuthInfoResponse =
                loginAuthInfoRepository.getLoginAuthInfo()

            // The state is all-or-nothing: one null or failed response aborts, and the previous UI
            // state is kept.
            if (domainVerifyResponse.isFailed ||
                otherLoginUserInfoResponse == null || otherLoginUserInfoResponse.isFailed() ||
                twoStepStatusResponse == null || twoStepStatusResponse.isFailed() ||
                loginAuthInfoResponse == null
            ) {
                postEvent(LoginEvent.ShowNetworkError)
                return@launch
            }

            // A null isTempId leaves the stored temp flag untouched. Otherwise the flag is written
            // both to the current account and through the account manager.
            domainVerifyResponse.isTempId?.let { isTempId ->
                loginHelper.currentAccount?.tempId = isTempId
                loginHelper.accountManager.updateTempFlag(isTempId)
            }

            // enableChangeId example: isTempId true and availablePasswordChange true gives true.
            // If isTempId is null, false, or the password change is unavailable, it gives false.
            _loginInfoUiState.value = LoginInfoUiState(
                accountId = loginHelper.currentAccount?.userId ?: "",
                enableChangeId = domainVerifyResponse.isTempId == true && loginAuthInfoResponse.availablePasswordChange,
                enableShareAccount = loginHelper.accountManager.shareAccounts.isNotEmpty(),
                loginAuthInfo = loginAuthInfoResponse,
                linkInfo = otherLoginUserInfoResponse.data.map {
                    // Each linked entry returned by the server is mapped to a LoginType with
                    // LoginType.find.
                    LoginType.find(it)
                },
                twoStepUserLogin2StepStatus = twoStepStatusResponse.getUserLogin2StepStatus(),
                twoStepDomainLogin2StepStatus = twoStepStatusResponse.getDomainLogin2StepStatus()
            )
        }.invokeOnCompletion {
            // Hide the progress indicator however the fetch ended
            viewModelScope.launch {
                // The completion handler is not suspending and runs on success, early return or
                // exception alike, so STOP is emitted from a fresh coroutine.
                AuthEventBus.emit(LoginProgressEvent.STOP)
            }
        }
    }

    fun openPasswordChange() {
        // Builds <authServerUrl>/integrate/password/change?usage=mobile&accessUrl=…, with the
        // accessUrl value percent-encoded by appendQueryParameter.
        val passwordChangeUrl = Uri.parse(webLoginUrlSupport.authServerUrl()).buildUpon()
            .appendPath("integrate")
            .appendPath("password")
            .appendPath("change")
            .appendQueryParameter("usage", "mobile")
            .appendQueryParameter("accessUrl", "http://logout")
            .toString()

        postEvent(LoginEvent.OpenInAppBrowser(passwordChangeUrl))
    }

    fun onLoginToggle(view: View) {
        // Only ItemToggle views carry a checked state. Any other view is ignored.
        if (view !is ItemToggle) {
            return
        }
        // Checked means the phone login is currently linked, so tapping unlinks it. Unchecked
        // opens the web page for linking instead.
        if (view.checked) {
            viewModelScope.launch(apiExceptionHandler) {
                val response = loginLinkRepository.disconnectOtherLogin(LoginType.PHONE)

                val message = response.message
                // Both success and already-disconnected mark PHONE as unlinked. Success shows a
                // fixed string resource, while already-disconnected shows the server message. Both
                // remaining branches show the server message as an alert.
                if (response.isSuccess()) {
                    postEvent(LoginEvent.LinkLogin(false, LoginType.PHONE))
                    postErrorToastEvent(appContext.getString(R.string.login_info_other_login_link_off_confirm))
                } else if (response.isAlreadyDisconnected()) {
                    postEvent(LoginEvent.LinkLogin(false, LoginType.PHONE))
                    postErrorToastEvent(message)
                } else if (response.noOtherLoginType()) {
                    postErrorAlertEvent(message)
                } else {
                    postErrorAlertEvent(message)
                }
            }
        } else {
            // Yields <authServerUrl>/otherLogin/<PHONE
            // code>/link/view?usageCode=mobile_profile&language=<resolved language>.
            val link = Uri.parse(webLoginUrlSupport.authServerUrl())
                .buildUpon()
                .appendPath("otherLogin")
                .appendPath(LoginType.PHONE.code)
                .appendPath("link")
                .appendPath("view")
                .appendQueryParameter("usageCode", "mobile_profile")
                .appendQueryParameter("language", LoginLanguages.resolveLoginLanguage())
                .toString()

            postEvent(LoginEvent.StartPhoneLink(link))
        }
    }

    fun openTwoStepVerifyLink() {
        // Yields <authServerUrl>/2step-login/link/view?usage=mobile_profile. Compare
        // openTwoStepVerifySettings, which uses /2step-login/view.
        val loginLinkUrl = Uri.parse(webLoginUrlSupport.authServerUrl()).buildUpon()
            .appendPath("2step-login")
            .appendPath("link")
            .appendPath("view")
            .apply {
                appendQueryParameter("usage", "mobile_profile")
            }
            .toString()

        postEvent(LoginEvent.Start2StepVerify(loginLinkUrl))
    }

    /**
     * The 2-step verification settings page, in the in-app browser.
     */
    fun openTwoStepVerifySettings() {
        val settingsUrl = Uri.parse(webLoginUrlSupport.authServerUrl()).buildUpon()
            .appendPath("2step-login")
            .appendPath("view")
            .appendQueryParameter("usage", "mobile_profile")
            .toString()

        postEvent(LoginEvent.OpenInAppBrowser(settingsUrl))
    }

    fun disconnect2StepVerify() {
        viewModelScope.launch(apiExceptionHandler) {
            // The action is handed this view model and invoked directly. Its exceptions reach
            // apiExceptionHandler.
            Disconnect2StepVerifyAction(this@LoginInfoViewModel)()
        }
    }

    /**
     * Logs the signed-in account out through the auth API; a failure goes to loginInfoError.
     */
    fun logout() {
        // With no signed-in account nothing is sent and no error is posted. Success needs no
        // handling here.
        val account = loginHelper.currentAccount ?: return
        loginHelper.logout(account = account, onSuccess = {}, onFailure = ::postLogoutError)
    }

    /**
     * A function object returning a constant message, passed to log.error as its message argument.
     */
    object LogFailureMessage : () -> String {
        override fun invoke(): String {
            return "[WorksLoginSDK] Failed fetchLoginInfo"
        }
    }

    /**
     * Registered under the CoroutineExceptionHandler key so launch picks it up from the context.
     * It holds the view model in order to post events.
     */
    private class FetchLoginInfoExceptionHandler(
        private val viewModel: LoginInfoViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            log.error(exception, LogFailureMessage)
            // A thrown failure is shown to the user exactly like an unreachable network.
            viewModel.postEvent(LoginEvent.ShowNetworkError)
        }
    }

    /**
     * A suspend function, so the caller supplies the coroutine. Response handling mirrors the
     * phone branch of onLoginToggle, but for NAVER.
     */
    suspend fun unlinkNaverAccount() {
        val response = loginLinkRepository.disconnectOtherLogin(LoginType.NAVER)
        val message = response.message
        if (response.isSuccess()) {
            postEvent(LoginEvent.LinkLogin(false, LoginType.NAVER))
            postErrorToastEvent(appContext.getString(R.string.login_info_other_login_link_off_naver))

            // The callback coroutine runs in a standalone Main scope rather than viewModelScope,
            // so clearing this view model does not cancel it. It only starts when createSession
            // returns non-null.
            if (naverLoginManager.createSession() != null) {
                val naverLoginCallback = NaverLoginCallback()
                val loginCallback = DefaultLoginCallback()

                CoroutineScope(Dispatchers.Main).launch {
                    naverLoginCallback.handleNaverLoginCallback(loginCallback)
                }
            }

        } else if (response.isAlreadyDisconnected()) {
            postEvent(LoginEvent.LinkLogin(false, LoginType.NAVER))
            postErrorToastEvent(message)
        } else if (response.noOtherLoginType()) {
            postErrorAlertEvent(message)
        } else {
            postErrorAlertEvent(message)
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
