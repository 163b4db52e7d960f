/*
 * Passes OCR results to the join web page by building a JavaScript call to the callback named in
 * ocrCallBack, and exposes the web join URL.
 */
package app.join

import android.app.Application
import app.login.flow.LoginBaseViewModel
import app.ocr.model.OcrResponse
import com.google.gson.Gson
import com.belmevik.workslogin.model.LoginEvent
import java.util.Locale
import login.support.LoginUrlBuilder

class JoinViewModel(application: Application) : LoginBaseViewModel(application) {

    data class JoinContactResponse constructor(
        val option: Int,
        private val contactResponse: OcrResponse?
    )

    var ocrCallBack: String? = null

    fun sendContactResponse(contactResponse: OcrResponse?) {
        // With no callback name, only a warning is logged and no script is posted.
        if (ocrCallBack.isNullOrEmpty()) {
            log.w(OcrJoinErrorMessage())
            return
        }

        val option = if (contactResponse == null) DEFAULT_OPTION else DEFAULT_OPTION + 1

        val contactResponseData = JoinContactResponse(option = option, contactResponse = contactResponse)
        val jsonContactResponse = Gson().toJson(contactResponseData)

        // With ocrCallBack "onOcr" and no response, Gson omits the null field and this gives
        // javascript:onOcr('{"option":0}').
        val script: String = String.format(Locale.US, "javascript:%s('%s')", ocrCallBack, jsonContactResponse)
        postEvent(LoginEvent.EvaluateJS(script))

    }

    /**
     * Built once from the login configuration; webLoginUrl rebuilds the URL on every read.
     */
    private var webLoginUrlSupport = LoginUrlBuilder(loginHelper.configuration)
    val webLoginUrl: String get() = webLoginUrlSupport.buildJoinUrl()

    companion object {
        const val DEFAULT_OPTION = 0
    }
}
