/*
 * Writes a LoginInfoUiState into the login info screen's views. bindState first resets the
 * network-failure layout and the two-step rows to defaults, so it can be called again with a new
 * state. showNetworkFailure swaps the scroll view for the retry layout, and bindState swaps it
 * back. setLoginTypeChecked and resetTwoStepVerify let callers update single rows after a user
 * action without rebinding everything.
 */
package app.login.info

import androidx.core.view.isVisible
import app.notice3.NoticeFetchAction
import com.belmevik.workslogin.R
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.LoginInfoViewConfiguration
import com.belmevik.workslogin.databinding.LoginInfoBinding
import com.belmevik.workslogin.model.LoginType

internal class LoginInfoBinder(
    private val binding: LoginInfoBinding,
    private val config: Configuration,
    private val loginInfoViewConfiguration: LoginInfoViewConfiguration
) {

    fun bindState(loginInfoUiState: LoginInfoUiState) = with(loginInfoUiState) {
        binding.networkFailLayout.root.isVisible = false
        binding.loginInfoScrollView.isVisible = true

        binding.login2stepVerifyError.isVisible = false
        binding.login2stepVerifyMethod.isVisible = true
        binding.login2stepVerifyToggle.isVisible = true

        binding.login2stepVerifyLabel.isVisible = false

        val useIPBasedAccess = loginInfoViewConfiguration.useIPBasedAccess
        // When IP-based access is configured or the domain enforces two-step login, the user
        // cannot toggle it. The toggle is replaced by a read-only label, and if the user has not
        // enabled it yet, an error row asks for it.
        if (useIPBasedAccess || twoStepDomainLogin2StepStatus) {
            binding.login2stepVerifyToggle.isVisible = false
            binding.login2stepVerifyLabel.isVisible = true

            binding.login2stepVerifyLabel.setLinkStateIconVisible(false)
            binding.login2stepVerifyLabel.setLinkStateText(R.string.moo_security_2step_verification_ip_limited)

            if (!twoStepUserLogin2StepStatus) {
                binding.login2stepVerifyError.isVisible = true
                binding.login2stepVerifyError.setDescriptionText(R.string.moo_security_2step_verification_requested)
            }
        } else {
            // Otherwise the toggle mirrors the user's own status, and the method row is hidden
            // while it is off.
            binding.login2stepVerifyToggle.checked = twoStepUserLogin2StepStatus
            if (!twoStepUserLogin2StepStatus) {
                binding.login2stepVerifyMethod.isVisible = false
            }
        }

        binding.loginInfoId.setLinkStateText(accountId)
        binding.loginInfoId.setLinkStateIconVisible(enableShareAccount)

        binding.loginInfoPw.setLinkMainText(if (enableChangeId) R.string.moo_my_update_change_pw else R.string.moo_my_update_set_pw)
        binding.loginInfoPw.isVisible = loginAuthInfo.availablePasswordChange
        binding.loginInfoDescription.isVisible = loginAuthInfo.availablePasswordChange

        val phoneLoginAvailable = loginAuthInfo.availableLoginTypes.contains(LoginType.PHONE)
        binding.loginLinkPhone.isVisible = phoneLoginAvailable

        // Naver linking also needs client info in the configuration. With neither phone nor Naver
        // available, the whole linkage section is hidden.
        val naverLoginAvailable = loginAuthInfo.availableLoginTypes.contains(LoginType.NAVER) && config.naverLoginClientInfo != null
        binding.loginLinkNaver.isVisible = naverLoginAvailable

        binding.loginLinkageLayout.isVisible = phoneLoginAvailable || naverLoginAvailable

        // This only ever checks rows for types in linkInfo and never unchecks them, so a row
        // checked by an earlier bind stays checked.
        linkInfo.forEach {
            setLoginTypeChecked(true, it)
        }
    }

    fun setLoginTypeChecked(checked: Boolean, type: LoginType?) {
        // Null and any type other than PHONE or NAVER are ignored.
        when (type) {
            LoginType.PHONE -> binding.loginLinkPhone.checked = checked
            LoginType.NAVER -> binding.loginLinkNaver.checked = checked
            else -> Unit
        }
    }

    fun showNetworkFailure(onClickReload: NoticeFetchAction) {
        binding.networkFailLayout.root.isVisible = true
        binding.loginInfoScrollView.isVisible = false
        // Setting the listener replaces any earlier one, so repeated failures do not stack reload
        // callbacks.
        binding.networkFailLayout.networkFailMessageRetryButton.setOnClickListener {
            onClickReload()
        }
    }

    fun resetTwoStepVerify() = with(binding) {
        login2stepVerifyToggle.checked = false
        login2stepVerifyMethod.isVisible = false
    }

}
