package com.belmevik.workslogin.config

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.belmevik.workslogin.R

/**
 * English : Configuration information for the Login Screen UI. <br/>
 * Korean : 로그인 화면 UI 를 구성하기 위한 설정 정보
 */
data class LoginViewConfiguration(
    /**
     * English : Whether to show the Naver login option.<br/>
     * Korean : 네이버 로그인 표시 여부
     */
    var showNaverLogin: Boolean = false,
    /**
     * English : set whether to show ID/Password find or signup button<br/>
     * Korean : ID/비밀번호 찾기 혹은 회원가입 버튼의 표시 여부를 관리한다.
     */
    var showFindId: Boolean = true,
    /**
     * English : set whether phone number login is allowed<br/>
     * Korean : 휴대폰 번호 로그인 허용 여부를 관리한다.
     */
    var canPhoneLogin: Boolean = true,
    /**
     * English : set whether to show the introduce button<br/>
     * Korean : 소개 버튼의 표시 여부를 관리한다.
     */
    var introduceConfig: IntroduceConfig? = null,
    /**
     * English :  Terms Of Use Configuration<br/>
     * Korean : 이용약관 Configuration
     */
    var termPrivacyConfig: TermPrivacyConfig? = null,
    /**
     * English : Name of the service string resources.<br/>
     * Korean : 서비스 이름 문자열 리소스
     */
    @StringRes var infoText: Int = R.string.dewdrop_service_name,
    /**
     * English : Logo image drawable resource<br/>
     * Korean : 로고 이미지 리소스
     */
    @DrawableRes var logoImage: Int = R.drawable.works_ic_app_logo,
    /**
     * English : Defines the color value to be applied to the App.<br/>
     * Korean : 앱에 적용할 색상 값을 정의한다.
     */
    @ColorRes var themeColor: Int = R.color.bae_color_green,
) {

    /**
     * The divider appears only when the introduce button and the find-id button are both visible.
     */
    val showEtcDivider: Boolean
        get() = showIntroduceButton && showFindId

    /**
     * A null config, a null url or an empty url all hide the button.
     */
    val showIntroduceButton: Boolean
        get() = !introduceConfig?.url.isNullOrEmpty()

    /**
     * Hidden when there is no config or its list is empty.
     */
    val showTermPrivacy: Boolean
        get() = !termPrivacyConfig?.dataList.isNullOrEmpty()

    companion object {

        // Shared instance with var fields, so assigning to it changes it for every caller; use
        // copy() for variations. It hides Naver, find-id and phone login and shows the ncs service
        // name.
        val ncsDefault: LoginViewConfiguration = LoginViewConfiguration(
            showNaverLogin = false,
            showFindId = false,
            canPhoneLogin = false,
            introduceConfig = null,
            termPrivacyConfig = null,
            infoText = R.string.ncs_service_name,
            logoImage = R.drawable.works_ic_app_logo,
            themeColor = R.color.bae_color_green
        )
    }
}
