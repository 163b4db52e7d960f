/*
 * Drives the first login screen: it reads the typed ID from inputText, sorts it into email or
 * phone form, normalizes it and sends it to the domain-verify client. checkDomain runs the verify
 * call in viewModelScope, surrounds it with START and STOP progress events on AuthEventBus, and
 * turns the response into either a navigate event (to the SSO-waiting screen or to step two) or an
 * inline error. Error state lives in three LiveData fields: text, visibility and field colour.
 * showError, selectCountry and setInputFieldHighlighted write them, and the view reads them
 * through getters. The class also orders the country list, picks the default country for phone
 * login and builds the clickable terms text.
 */
package app.login.ui

import app.login.flow.LoginBaseViewModel
import auth.event.AuthEventBus
import account.CookieOrPhoneLoginMessage
import account.RemoveOrIdLoginMessage
import app.account.store.LoginPreferenceStore
import login.auth.DomainVerifyClient
import login.support.LoginIdClassifier
import login.support.LoginUrlBuilder
import useragent.NetworkUtil

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.belmevik.core.ui.support.model.CountryCode
import com.belmevik.workslogin.config.LoginViewConfiguration
import com.belmevik.workslogin.config.TermPrivacyConfig
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.PhoneVerifyAlertType
import com.belmevik.workslogin.network.auth.response.DomainVerifyResponse
import com.belmevik.workslogin.ui.event.LoginProgressEvent

import java.util.Locale

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import retrofit2.HttpException

/**
 *  다단계 로그인 1단계 LoginStep1 ViewModel
 */
internal class LoginStep1ViewModel(application: Application) : LoginBaseViewModel(application) {
    
    /**
     * Set by the caller and read only on the email path to step two, where it becomes the
     * share-account flag, and only when the ID is not empty.
     */
    var fromShareAccount: Boolean = false
    private val loginDomainVerifyRepository: DomainVerifyClient = DomainVerifyClient(appContext, loginHelper)
    private val webLoginUrlSupport: LoginUrlBuilder = LoginUrlBuilder(loginHelper.configuration)
    private var loginParam: String = ""
    private var selectedCountry: CountryCode? = null
    /**
     * Passed to the launch in checkDomain, so an exception thrown by the verify call becomes an
     * inline error; it holds this view model to reach showError.
     */
    private val verifyDomainExceptionHandler = DomainErrorHandler(this)
    
    // MutableLiveData
    private val inputText = MutableLiveData("")
    private val inputCancelVisible = MutableLiveData(View.GONE)
    private val localeTextVisible = MutableLiveData(View.GONE)
    private val errorDescVisible = MutableLiveData(View.GONE)
    private val errorDescText = MutableLiveData("")
    /**
     * Starts with the same colour resource that setInputFieldHighlighted(false) uses, so the field
     * begins in its inactive look.
     */
    private val inputFieldColor =
        MutableLiveData(ContextCompat.getColor(appContext, 2131099743))
    
    /**
     * Computed once when the view model is created, so the ordering follows the default locale at
     * that moment and does not change later.
     */
    private val countryCodes :List<CountryCode> = countryCodeList
    private val loginIdChecker = LoginIdClassifier.Companion
    
    /**
     * Coroutine exception handler for checkDomain; it is its own context element keyed by
     * CoroutineExceptionHandler, so it can be passed straight to launch.
     */
    private class DomainErrorHandler(
        private val viewModel: LoginStep1ViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            LoginBaseViewModel.log.error(exception, ErrorLogMessage)
            
            // Three cases: HTTP 500, any other HTTP status, and any non-HTTP failure; the last
            // reuses the same string submitLoginId shows when no network is available.
            val errorMessage = when (exception) {
                is HttpException -> {
                    // This branch matches only when the HTTP status equals 500; every other status
                    // takes the second message.
                    when (500) {
                        exception.code() -> {
                            viewModel.appContext.getString(2132017688)
                        }
                        else -> {
                            viewModel.appContext.getString(2132017694)
                        }
                    }
                }
                else -> viewModel.appContext.getString(2132017692)
            }
            
            viewModel.showError(errorMessage)
        }
    }
    
    /**
     * The response decides how a phone-login result is shown: ALERT posts an alert event, DISPLAY
     * shows the message inline under the field, and any other or unknown type does nothing.
     */
    private fun handlePhoneLoginResource(resource: DomainVerifyResponse.PhoneLoginResource) {
        log.debug(PhoneLoginErrorLogMessage(resource))
        when (PhoneVerifyAlertType.find(resource.data)) {
            PhoneVerifyAlertType.ALERT -> {
                postErrorAlertEvent(resource.message)
            }
            PhoneVerifyAlertType.DISPLAY -> {
                showError(resource.message)
            }
            else -> {
            }
        }
    }
    
    /**
     * Returns all CountryCode values with the five listed regions first, in the order given, then
     * the rest sorted by localized label. Each listed region's key is its index minus the list
     * size, so for five entries the keys run from -5 to -1, and every unlisted country gets 0.
     * Example: under a Korean default locale, KR (-5) comes before JP (-4), and two unlisted
     * countries, both at 0, are ordered by their label text.
     */
    private val countryCodeList: List<CountryCode>
        get() {
            // 국가번호 별 우선순위 높은 순서 정렬
            val base = if (Locale.getDefault() == Locale.KOREA) {
                listOf(
                    Locale.KOREA.country,
                    Locale.JAPAN.country,
                    Locale.CHINA.country,
                    Locale.TAIWAN.country,
                    Locale.US.country
                )
            } else {
                listOf(
                    Locale.JAPAN.country,
                    Locale.KOREA.country,
                    Locale.CHINA.country,
                    Locale.TAIWAN.country,
                    Locale.US.country
                )
            }
            
            return base.mapIndexed { idx, e -> e to idx - base.size }
                .toMap()
                .let { orderMap ->
                    // 국가번호 리스트를 우선순위 정렬
                    CountryCode.values()
                        .map { it to (orderMap[it.getCountry()] ?: 0) }
                        .sortedWith(
                            compareBy({ it.second }, {
                                appContext.getString(it.first.labelId)
                            })
                        )
                        .map { it.first }
                }
        }
    
    /**
     * Phone login must be enabled in the configuration and the ID must be at least seven
     * characters long; a six-digit number fails before the classifier is asked.
     */
    fun isValidPhoneNumber(loginId: String) =
        loginViewConfiguration.canPhoneLogin &&
                loginId.length >= 7 &&
                loginIdChecker.isPhoneNumber(loginId)
    
    /**
     * 약관 문자열의 링크 텍스트에 클릭 가능한 스팬 적용
     */
    fun buildTermsMessage(
        locale: TermPrivacyConfig.Locale
    ): SpannableString {
        // A missing terms config, or no matching entry, yields empty text rather than an error.
        val termsData = loginViewConfiguration.termPrivacyConfig ?: return SpannableString.valueOf("")
        
        // Prefers the entry for the requested locale and falls back to the DEFAULT entry.
        val termPrivacyData = termsData.dataList.firstOrNull { it.locale == locale }
            ?: termsData.dataList.firstOrNull { it.locale == TermPrivacyConfig.Locale.DEFAULT }
            ?: return SpannableString.valueOf("")
        
        // The message resource is formatted with each link's text as an argument, in link order,
        // so the link words appear inside the sentence.
        val formatWithStringArgs = appContext.getString(
            termPrivacyData.message,
            *termPrivacyData.links
                .map { appContext.getString(it.linkText) }.toTypedArray()
        )
        
        val termsSpannable = SpannableString.valueOf(formatWithStringArgs)
        
        // Each span covers the first place the link's text occurs in the formatted message;
        // INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join it, but not text
        // inserted at its end.
        termPrivacyData.links.forEach { link ->
            val linkText = appContext.getString(link.linkText)
            val start = termsSpannable.indexOf(linkText)
            termsSpannable.setSpan(
                TermsLinkSpan(this, link),
                start,
                start + linkText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        
        return termsSpannable
    }
    
    /**
     * Sends the ID stored by setLoginParam through checkDomain without a country, then clears it
     * so a repeat call does nothing; an ID that fails validation is kept.
     */
    fun submitPendingLoginParam() {
        if (loginIdChecker.isValidLoginParam(loginParam)) {
            checkDomain(loginParam)
            loginParam = ""
        }
    }
    
    /**
     * 계정 찾기 클릭
     */
    fun openFindIdPage() {
        // Yields the auth server URL with /view/find/id appended and isFromMobileStepOne=true as a
        // query parameter.
        val findIdUrl = Uri.parse(webLoginUrlSupport.authServerUrl())
            .buildUpon()
            .appendPath("view")
            .appendPath("find")
            .appendPath("id")
            .appendQueryParameter("isFromMobileStepOne", "true").toString()
        postEvent(LoginEvent.OpenInAppBrowser(findIdUrl))
    }
    
    fun clearInputText() {
        inputText.value = ""
    }
    
    /**
     * 계정 아이디 입력 데이터 구분 및 후속 동작 수행
     */
    fun submitLoginId() {
        //네트워크 체크
        if (!NetworkUtil.isNetworkAvailable(appContext)) {
            // Returns before any parsing, so no verify call is made while offline.
            val message = appContext.getString(2132017692)
            showError(message)
            return
        }
        
        val param = inputText.value.orEmpty().trim()
        
        // An ID containing @ is treated as email and only converted to half-width; a phone number
        // is converted character by character; anything else becomes an empty string and is left
        // to isValidLoginParam.
        var newLoginParam = when {
            loginIdChecker.containsAtSign(param) -> loginIdChecker.toHalfWidth(param) // 이메일 주소 처리
            loginIdChecker.isPhoneNumber(param) -> { // 전화번호 처리
                // 숫자, '-', 공백 이외의 전각 문자를 반각 문자로 변환
                var converted = ""
                for (c in param.trim()) {
                    var ch = c
                    if (ch !in '0'..'9' && ch != '-' && ch != ' ') {
                        // Subtracts a fixed offset from every character other than ASCII digits,
                        // hyphen and space; for example, full-width '１' (65297) becomes '1' (49).
                        ch -= 65248
                    }
                    converted = "" + converted + ch
                }
                converted
            }
            else -> ""
        }
        
        // Removes all whitespace, including the spaces the loop kept. Example: '010-1234 5678'
        // becomes '010-12345678', and the next step then drops the hyphens to give '01012345678'.
        newLoginParam = newLoginParam.replace("\\s".toRegex(), "") // 공백 제거
        
        // Hyphens are kept only in email IDs, where they can be part of the address.
        if (!loginIdChecker.containsAtSign(newLoginParam)) {
            newLoginParam = newLoginParam.replace("-", "")
        }
        
        // The empty check uses the trimmed raw input, so it reports the empty-input message before
        // the format check runs, even though newLoginParam is also empty in that case.
        if (param.isEmpty()) {
            showError(appContext.getString(2132017693)) // 입력 값이 없을 경우
        } else if (!loginIdChecker.isValidLoginParam(newLoginParam)) {
            showDefaultError() // 입력 값 양식 오류
        } else if (loginIdChecker.containsAtSign(newLoginParam)) {
            // Email IDs are sent without a country; phone IDs pass the selected country and reach
            // checkDomain only if isValidPhoneNumber also holds.
            checkDomain(newLoginParam) // 이메일 주소 유효 확인 API
        } else if (isValidPhoneNumber(newLoginParam)) {
            checkDomain(newLoginParam, selectedCountry)
        } else {
            showDefaultError()
        }
    }
    
    /**
     * Switches the field between the active and inactive colour resources without touching the
     * error text or its visibility.
     */
    fun setInputFieldHighlighted(isActivate: Boolean) {
        inputFieldColor.setValue(
            if (isActivate)  ContextCompat.getColor(appContext, 2131099667)
            else ContextCompat.getColor(appContext, 2131099743)
        )
    }
    
    /**
     * Called for failed responses and for mail-domain responses that are not a success. An ID with
     * @ always gets the fixed email message; otherwise the phone resource is used only when phone
     * login is enabled, and in all other cases the default error is shown.
     */
    private fun handleDomainResponse(response: DomainVerifyResponse, domain: String) {
        log.debug(DomainVerifyFailLogMessage(response, domain))
        when {
            loginIdChecker.containsAtSign(domain) -> {
                showError(appContext.getString(2132017690))
            }
            response.phoneLoginResource != null &&
                    loginViewConfiguration.canPhoneLogin ->
                handlePhoneLoginResource(response.phoneLoginResource)
            else -> showDefaultError()
        }
    }
    
    fun selectCountry(
        code: CountryCode,
        skipInitVisibility: Boolean = false
    ) {
        // 국가 번호 선택 시 강제로 ERROR 상태 초기화
        selectedCountry = code
        // Unless skipped, this clears the error look: the field takes the active colour and the
        // error line is hidden, while the error text itself is left unchanged.
        if (!skipInitVisibility) {
            inputFieldColor.setValue(
                ContextCompat.getColor(appContext, 2131099667)
            )
            errorDescVisible.setValue(View.GONE)
        }
    }
    
    
    /**
     * Only stored here; submitPendingLoginParam later validates and sends it.
     */
    fun setLoginParam(param: String) {
        loginParam = param
    }
    
    /**
     * A null or empty message is replaced by one of two fallback strings, chosen by whether phone
     * login is enabled; then the text, its visibility and the error colour are set together.
     */
    fun showError(errorMessage: String?) {
        val message = if (errorMessage.isNullOrEmpty()) {
            // 전화번호로 로그인 불가일 때와 가능일 떄의 에러메시지 구분
            if (loginViewConfiguration.canPhoneLogin)
                appContext.getString(2132017689)
            else
                appContext.getString(2132017690)
        } else {
            errorMessage
        }
        
        errorDescText.value = message
        errorDescVisible.setValue(View.VISIBLE)
        inputFieldColor.setValue(
            ContextCompat.getColor(appContext, 2131099851)
        )
    }
    
    /**
     * Passes an empty string so that showError picks the fallback that depends on the
     * configuration.
     */
    fun showDefaultError() {
        showError("")
    }
    
    /**
     * The country's code is read before the launch; a null country sends null to the verify
     * client.
     */
    fun checkDomain(domain: String, countryCode: CountryCode? = null) {
        val phoneCode = countryCode?.getCountryCode()
        // Exceptions thrown inside, including from verifyDomain, go to
        // verifyDomainExceptionHandler, which shows an inline error.
        viewModelScope.launch(verifyDomainExceptionHandler) {
            AuthEventBus.emit(LoginProgressEvent.START)
            
            val response =
                loginDomainVerifyRepository.verifyDomain(domain, phoneCode)
            log.debug(CheckDomainLogMessage(response))
            // Checked in order: a failed response, then a mail domain, then a phone response with
            // a non-empty country code; anything else shows the default error.
            when {
                response.isFailed -> handleDomainResponse(response, domain)
                response.isMailDomain -> {
                    log.debug(RemoveOrIdLoginMessage(1))
                    if (response.isSuccess()) {
                        // 입력한 ID 가 메일형식일 경우
                        if (response.useSsoLogin) {
                            // SSO 로그인 계정일 경우
                            log.debug(SsoWaitingLogMessage(domain))
                            // SSO accounts skip step two and go to the SSO waiting screen, with
                            // the email in the bundle.
                            postEvent(
                                LoginEvent.Navigate(
                                    R.id.action_LoginStep1_to_loginSsoWaiting,
                                    Bundle().apply {
                                        putString("LOGIN_SSO_EMAIL", domain)
                                    }
                                )
                            )
                        } else {
                            // 이메일 형식의 ID 를 받아서 로그인 페이지로 이동 (이동할 위치가 2단계)
                            log.debug(LoginStep2LogMessage(domain))
                            
                            // Only the email path sets this key; the phone path to step two never
                            // passes it.
                            val isFromSA = fromShareAccount && domain.isNotEmpty()
                            postEvent(
                                LoginEvent.Navigate(
                                    R.id.action_LoginStep1_to_LoginStep2,
                                    Bundle().apply {
                                        putString("LOGIN_STEP2_LOGIN_PARAM", domain)
                                        putBoolean("LOGIN_STEP2_FROM_SHARE_ACCOUNT", isFromSA)
                                    }
                                )
                            )
                        }
                    }
                    else {
                        // A mail-domain response that is not a success is handled the same way as
                        // a failed response.
                        handleDomainResponse(response, domain)
                    }
                }
                // Needs both a phone resource and a country whose code is not empty, so a phone ID
                // checked without a country falls through to the default error.
                response.isMailDomain.not() && // 전화번호 로그인의 경우
                        response.phoneLoginResource?.let {
                            !countryCode?.getCountryCode().isNullOrEmpty()
                        } ?: false
                -> {
                    val phoneLoginResource =
                        response.phoneLoginResource ?: return@launch
                    log.debug(CookieOrPhoneLoginMessage(1))
                    if (phoneLoginResource.isSuccess()) {
                        val countryCodeCheck = countryCode?.getCountryCode()
                        log.debug(PhoneLoginStep2LogMessage(countryCodeCheck, domain))
                        postEvent(
                            LoginEvent.Navigate(
                                R.id.action_LoginStep1_to_LoginStep2,
                                Bundle().apply {
                                    // Unlike the email path, step two receives the country code
                                    // along with the phone ID.
                                    putString("LOGIN_STEP2_COUNTRY_CODE", countryCodeCheck)
                                    putString("LOGIN_STEP2_LOGIN_PARAM", domain)
                                }
                            )
                        )
                    } else {
                        handlePhoneLoginResource(phoneLoginResource)
                    }
                }
                else -> showDefaultError()
            }
        }.invokeOnCompletion {
            // Runs after the verify job ends, whether it succeeded or went through the exception
            // handler, so STOP follows the START emitted above; emit suspends, so it needs its own
            // coroutine.
            viewModelScope.launch {
                AuthEventBus.emit(LoginProgressEvent.STOP)
            }
        }
    }
    
    private fun selectedCountryByIso(
        list: List<CountryCode>,
        iso: String?
    ): CountryCode? {
        // Compares the stored value against each country's getCountryCode(); a null or empty value
        // matches nothing.
        return list.firstOrNull { countryCode ->
            iso?.isNotEmpty() == true && countryCode.getCountryCode() == iso
        }
    }
    
    private fun selectedCountryByDefault(
        list: List<CountryCode>,
        locale: String?
    ): CountryCode? {
        // Returns the first country whose getCountry() equals the given string, or null.
        return list.firstOrNull { it.getCountry() == locale }
    }
    
    fun getCountryCodes() = countryCodes
    
    /**
     * Prefers a country saved under country_code. Without one, it uses the default locale's region
     * if that is KR, CN or TW, and JP for any other region; if no country matches, it returns
     * CountryCode.JAPAN. Example: a US locale with nothing saved gets Japan.
     */
    fun getDefaultCountryCode(): CountryCode {
        // A missing preferences object and a missing stored value both become an empty string,
        // which skips the saved lookup.
        val isoFromPref = LoginPreferenceStore(appContext).getPreferences()?.getString("country_code", "") ?: ""
        
        // 기 설정 된 국가번호 불러오기
        if (isoFromPref.isNotEmpty()) {
            selectedCountryByIso(countryCodes, isoFromPref)?.let { return it }
        }
        // 단말 국가 번호 불러오기
        return selectedCountryByDefault(
            countryCodes,
            Locale.getDefault().country
                .let { iso ->
                    when (iso) {
                        Locale.KOREA.country -> Locale.KOREA.country
                        Locale.CHINA.country -> Locale.CHINA.country
                        Locale.TAIWAN.country -> Locale.TAIWAN.country
                        else -> Locale.JAPAN.country
                    }
                }
        ) ?: CountryCode.JAPAN
    }
    
    fun getErrorDescText() = errorDescText
    fun getErrorDescVisible() = errorDescVisible
    fun getInputCancelVisible() = inputCancelVisible
    fun getInputFieldColor() = inputFieldColor
    fun getInputText() = inputText
    fun getLocaleTextVisible() = localeTextVisible
    /**
     * Read from loginHelper on every access, so the view model keeps no copy of the configuration.
     */
    val loginViewConfiguration: LoginViewConfiguration
        get() = loginHelper.loginViewConfiguration
    fun getSelectedCountry() = selectedCountry
    
    companion object {
        /**
         * Function object passed to log.error as the message supplier for checkDomain failures.
         */
        object ErrorLogMessage : () -> String {
            override fun invoke() = "[WorksLoginSDK] Failed checkDomain"
        }
    }
}
