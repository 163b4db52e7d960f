/*
 * Holds an immutable snapshot of what the login info screen shows: the account id, which account
 * actions are enabled, auth details, linked login types and two two-step flags. Equality, hashing
 * and the string form are written out by hand, in the way a data class would generate them. As a
 * result, two states built from equal values compare equal.
 */
package app.login.info

import com.belmevik.workslogin.model.LoginAuthInfo
import com.belmevik.workslogin.model.LoginType

class LoginInfoUiState(
    val accountId: String,
    val enableChangeId: Boolean,
    val enableShareAccount: Boolean,
    val loginAuthInfo: LoginAuthInfo,
    val linkInfo: List<LoginType>,
    val twoStepUserLogin2StepStatus: Boolean,
    val twoStepDomainLogin2StepStatus: Boolean
) {
    /**
     * Compares every property. loginAuthInfo relies on its own equals, and linkInfo, as a List,
     * compares element by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginInfoUiState) return false

        if (accountId != other.accountId) return false
        if (enableChangeId != other.enableChangeId) return false
        if (enableShareAccount != other.enableShareAccount) return false
        if (loginAuthInfo != other.loginAuthInfo) return false
        if (linkInfo != other.linkInfo) return false
        if (twoStepUserLogin2StepStatus != other.twoStepUserLogin2StepStatus) return false
        if (twoStepDomainLogin2StepStatus != other.twoStepDomainLogin2StepStatus) return false

        return true
    }

    /**
     * Folds each field in with the usual 31 multiplier, in declaration order. On the JVM a true
     * Boolean hashes to 1231 and false to 1237, so the flags shift the result even though they are
     * single bits.
     */
    override fun hashCode(): Int {
        var result = accountId.hashCode()
        result = 31 * result + enableChangeId.hashCode()
        result = 31 * result + enableShareAccount.hashCode()
        result = 31 * result + loginAuthInfo.hashCode()
        result = 31 * result + linkInfo.hashCode()
        result = 31 * result + twoStepUserLogin2StepStatus.hashCode()
        result = 31 * result + twoStepDomainLogin2StepStatus.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginInfoUiState(" +
                "accountId=$accountId, " +
                "enableChangeId=$enableChangeId, " +
                "enableShareAccount=$enableShareAccount, " +
                "loginAuthInfo=$loginAuthInfo, " +
                "linkInfo=$linkInfo, " +
                "twoStepUserLogin2StepStatus=$twoStepUserLogin2StepStatus, " +
                "twoStepDomainLogin2StepStatus=$twoStepDomainLogin2StepStatus)"
    }
}
