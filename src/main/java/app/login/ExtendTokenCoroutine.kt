/*
 * Requests a token extension from the auth API with the current account's cookies and reports
 * either the remaining time or an error built from the return code and message.
 */
package app.login

import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.model.ExtendTokenResult
import com.belmevik.workslogin.network.auth.api.AuthApiClient

internal suspend fun LoginManager.extendTokenCoroutine(
    onSuccess: (ExtendTokenResult.Success) -> Unit,
    onFailure: (ExtendTokenResult.Failure) -> Unit
) {
    // No current account or no cookies sends an empty cookie value.
    val cookies = this.currentAccount?.cookies?.joinCookies().orEmpty()
    val response = AuthApiClient.extendToken(
        this.configuration,
        cookies
    )

    if (response.isSuccess()) {
        onSuccess(ExtendTokenResult.Success(response.remainTime))
    } else {
        onFailure(ExtendTokenResult.Failure(Error(response.returnCode, response.returnMessage)))
    }
}
