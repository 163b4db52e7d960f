package com.belmevik.workslogin.model

import android.os.Bundle
import androidx.navigation.NavOptions

/**
 * Single Event를 구현하기 위한 데이터 클래스
 */
sealed class LoginEvent {
    // off view화면
    data object CloseView : LoginEvent()

    // 화면 이동
    data class Navigate(val id: Int, val bundle: Bundle? = null, val navOptions: NavOptions? = null) : LoginEvent()

    // 2단계 인증화면으로 시작
    data class Start2StepVerify(val url: String): LoginEvent()

    // 2단계 인증 해제화면 시작
    data object StartDisconnect2StepVerify : LoginEvent()

    // 2단계 인증 해제
    data object Disconnect2StepVerify: LoginEvent()

    // 필수 2단계 인증 해제 실패
    data object FailedDisconnect2StepVerifyForNecessary : LoginEvent()

    // 에러 토스트
    data class ErrorToast(val message: String)  : LoginEvent()

    // 에러 팝업
    data class ErrorAlert(val message: String) : LoginEvent()

    // 휴대폰 연동 시작
    data class StartPhoneLink(val url: String) : LoginEvent()

    // WebView Loading
    data class LoadWebView(val url: String, val headers: Map<String, String>? = null) : LoginEvent()

    // Evaluate JS
    data class EvaluateJS(val script: String) : LoginEvent()

    data class OpenBrowser(val url: String) : LoginEvent()

    /**
     * Carries the Result as received; a success whose value is null is also possible.
     */
    data class FailedNaverLogin(val result: Result<String?>) : LoginEvent()

    /**
     * Data class equality compares this lambda by reference, so two events built with separate
     * lambdas are never equal.
     */
    data class StartNaverLogin(val completion: (Result<String?>) -> Unit) : LoginEvent()

    data class OpenInAppBrowser(val url: String) : LoginEvent()

    /**
     * loginType is nullable, so receivers must handle a link result that has no type.
     */
    data class LinkLogin(val isLinked: Boolean, val loginType: LoginType?) : LoginEvent()

    // 국가 목록 표시
    data object ShowCountryList : LoginEvent()

    // 네트워크 오류 Alert
    data object ShowNetworkError : LoginEvent()

    // 로그아웃 이벤트
    data object Logout : LoginEvent()

    // 다른 계정 사용
    data object UseOtherAccount : LoginEvent()

    data object ShowShareAccounts : LoginEvent()
}
