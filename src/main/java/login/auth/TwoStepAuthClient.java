/*
 * Queries and turns off two-step authentication for the signed-in account, sending its user id
 * number with the login manager's configuration to AuthApiClient.
 */
package login.auth;

import app.login.LoginManager;

import com.belmevik.workslogin.network.auth.api.AuthApiClient;
import com.belmevik.workslogin.network.auth.response.TwoStepDisconnectResponse;
import com.belmevik.workslogin.network.auth.response.TwoStepStatusResponse;

import kotlin.coroutines.Continuation;
import account.UserAccount;

public final class TwoStepAuthClient {

    private final LoginManager loginManager;

    public TwoStepAuthClient(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    public final Object fetchTwoStepStatus(Continuation<? super TwoStepStatusResponse> continuation) {
        UserAccount currentAccount = this.loginManager.getCurrentAccount();
        // With no signed-in account, null is returned and no request is made; the same check
        // guards disconnectTwoStep.
        if (currentAccount == null) {
            return null;
        }
        return AuthApiClient.INSTANCE.get2stepAuthStatus(this.loginManager.getConfiguration(), currentAccount.getUserIdNo(), continuation);
    }

    public final Object disconnectTwoStep(Continuation<? super TwoStepDisconnectResponse> continuation) {
        UserAccount currentAccount = this.loginManager.getCurrentAccount();
        if (currentAccount == null) {
            return null;
        }
        // The account is read again on each call, so the request goes to whichever account is
        // current at that moment.
        return AuthApiClient.INSTANCE.disconnect2stepAuth(this.loginManager.getConfiguration(), currentAccount.getUserIdNo(), continuation);
    }
}
