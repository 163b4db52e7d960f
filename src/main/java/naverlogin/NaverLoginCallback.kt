package naverlogin

import androidx.lifecycle.viewModelScope
import app.login.info.ConnectSnsAction
import app.login.info.LoginInfoViewModel
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.network.auth.model.SnsCode
import kotlinx.coroutines.launch

/**
 * The outcome of the social-login SDK when the login-info screen links a social account: a token
 * links it to the signed-in user (kind 1, the Naver row), anything else shows the SDK's error.
 */
internal class NaverLoginCallback(
    private val kind: Int,
    private val viewModel: LoginInfoViewModel,
) : (Result<String?>) -> Unit {
    override fun invoke(result: Result<String?>) {
        val token = result.getOrNull()
        if (token.isNullOrEmpty()) {
            viewModel.postEvent(LoginEvent.FailedNaverLogin(result))
            return
        }
        val snsCode = if (kind == 1) SnsCode.NAVER else SnsCode.NONE
        viewModel.viewModelScope.launch(viewModel.apiExceptionHandler) {
            ConnectSnsAction(viewModel, snsCode, token)()
        }
    }
}
