package app.weblogin

import android.app.Application
import app.login.flow.LoginBaseViewModel
import com.belmevik.workslogin.config.UnJoinedInfo
import login.support.LoginUrlBuilder

class WebLoginViewModel(application: Application) :
    LoginBaseViewModel(application) {

    /**
     * Captures loginHelper.configuration once, when this view model is constructed.
     */
    private val webLoginUrlSupport = LoginUrlBuilder(loginHelper.configuration)

    /**
     * 웹로그인 URL생성
     */
    fun createWebLoginUrl(info: UnJoinedInfo): String {
        return webLoginUrlSupport.buildGuestUrl(info)
    }
}
