/*
 * Turns off two-step verification through the repository and maps the result to view-model events.
 * A null result and unrecognised failures show the same failure toast. An already-disconnected
 * result is treated like success but also shows a notice, and a domain-setting case gets its own
 * event.
 */
package app.login.info

import com.belmevik.workslogin.R
import com.belmevik.workslogin.model.LoginEvent

internal class Disconnect2StepVerifyAction(private val viewModel: LoginInfoViewModel) {
    suspend operator fun invoke() {
        val result = viewModel.login2StepAuthRepository.disconnectTwoStep()
        // Null is handled first and returns early, so the branches below can read result without
        // null checks.
        if (result == null) {
            val message = viewModel.appContext.getString(R.string.moo_security_2step_off_failed)
            viewModel.postErrorToastEvent(message)
            return
        }
        when {
            // If the result is neither success nor failed, neither branch matches and nothing is
            // posted.
            result.isSuccess() -> {
                viewModel.postEvent(LoginEvent.Disconnect2StepVerify)
            }

            result.isFailed() -> {
                when {
                    // The already-disconnected check comes first, so a result that also needs
                    // domain settings is still reported as disconnected.
                    result.isAlreadyDisconnected() -> {
                        viewModel.postEvent(LoginEvent.Disconnect2StepVerify)
                        val message = viewModel.appContext.getString(R.string.moo_security_already_2step_off)
                        viewModel.postErrorToastEvent(message)
                    }

                    result.isDomainSettingNecessary() -> {
                        viewModel.postEvent(LoginEvent.FailedDisconnect2StepVerifyForNecessary)
                    }

                    else -> {
                        val message = viewModel.appContext.getString(R.string.moo_security_2step_off_failed)
                        viewModel.postErrorToastEvent(message)
                    }
                }
            }
        }
    }
}
