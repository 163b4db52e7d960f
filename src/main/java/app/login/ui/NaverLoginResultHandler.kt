package app.login.ui

import androidx.core.os.bundleOf
import app.login.flow.LoginBaseViewModel
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.network.auth.model.SnsCode

/**
 * The outcome of the social-login SDK's login: a token goes on to the social-login step, anything
 * else shows the SDK's error.
 */
class NaverLoginResultHandler(private val viewModel: LoginBaseViewModel) : (Result<String?>) -> Unit {
    override fun invoke(result: Result<String?>) {
        // A failed outcome, a null token and an empty token all post FailedNaverLogin. Only a
        // non-empty token navigates.
        val accessToken = result.getOrNull()
        if (!accessToken.isNullOrEmpty()) {
            val snsCode = SnsCode.NAVER
            LoginBaseViewModel.log.debug(NaverLoginLogMessage(snsCode, accessToken))
            val bundle = bundleOf("ARGS_SNS_CODE" to snsCode.code, "ARGS_ACCESS_TOKEN" to accessToken)
            viewModel.postEvent(LoginEvent.Navigate(2131361864, bundle))
        } else {
            viewModel.postEvent(LoginEvent.FailedNaverLogin(result))
        }
    }
}
