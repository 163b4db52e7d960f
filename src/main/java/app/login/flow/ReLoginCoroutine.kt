/*
 * Requests an app-to-app code for the given client id, using a fresh random state. On success it
 * builds a callback URL from the code and state and navigates to the redirection screen, passing
 * that URL in the bundle. Otherwise it falls back to the normal login at redirectUrl.
 */
package app.login.flow

import androidx.core.os.bundleOf
import com.belmevik.workslogin.network.auth.api.AuthApiClient
import com.belmevik.workslogin.ui.LoginEntryFragment
import login.support.LoginUrlBuilder
import java.util.UUID

class ReLoginCoroutine(
    private val fragment: LoginEntryFragment,
    private val serviceIdentifierClientId: String,
    private val redirectUrl: String
) {
    suspend fun run() {
        val config = fragment.loginSdk.configuration
        // The same state is sent with the request and placed in the callback URL, so the two
        // match.
        val state = UUID.randomUUID().toString()
        val result = AuthApiClient.getAppToAppCode(config, state, serviceIdentifierClientId)
        if (result.isSuccess) {
            val redirectUri = LoginUrlBuilder(config).buildAppCallbackUrl(redirectUrl, result.code, state)
            fragment.navigateTo(
                R.id.login_to_login_app2app_redirection,
                bundleOf("LOGIN_STEP2_APP_TO_APP_REDIRECT_URL" to redirectUri)
            )
        } else {
            fragment.navigateToLogin(redirectUrl)
        }
    }
}
