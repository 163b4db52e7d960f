/*
 * Links an external login to the account through the view model's repository and reports the
 * outcome to the view model: a toast message on success and an error alert on failure.
 */
package app.login.info

import com.belmevik.workslogin.R
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.auth.model.SnsCode

internal class ConnectSnsAction(
    private val viewModel: LoginInfoViewModel,
    private val snsCode: SnsCode,
    private val snsValue: String
) {

    suspend operator fun invoke() {
        val linkAccountResult = viewModel.loginLinkRepository.linkInterLogin(snsCode, snsValue)
        if (linkAccountResult.isSuccess()) {
            // Only NAVER also posts a LinkLogin event before choosing its message; every other
            // code falls through to the phone success message.
            val messageId = when (snsCode) {
                SnsCode.NAVER -> {
                    viewModel.postEvent(LoginEvent.LinkLogin(true, LoginType.NAVER))
                    R.string.moo_link_account_naver_done
                }

                else -> R.string.moo_link_account_phone_done
            }
            val message = viewModel.appContext.getString(messageId)
            viewModel.postErrorToastEvent(message)
        } else {
            with(linkAccountResult) {
                // An empty message from the result is replaced by the common default error text,
                // so the alert never shows blank.
                val errorMessage = message.ifEmpty { viewModel.appContext.getString(R.string.moo_common_default_error_message) }
                viewModel.postErrorAlertEvent(errorMessage)
            }
        }
    }
}
