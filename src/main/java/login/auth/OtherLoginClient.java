/*
 * Sends requests about logins linked through other identity providers, each to AuthApiClient with
 * the login manager's configuration and the caller's continuation. Linking builds a LoginInterLink
 * for the LINK usage. Fetching user info needs a signed-in account and a resolved device id.
 * Disconnecting sends the current login language.
 */
package login.auth;

import android.content.Context;

import app.locale2.LoginLanguages;
import app.login.LoginManager;

import com.belmevik.workslogin.model.LoginType;
import com.belmevik.workslogin.network.auth.api.AuthApiClient;
import com.belmevik.workslogin.network.auth.model.LoginInterLink;
import com.belmevik.workslogin.network.auth.model.SnsCode;
import com.belmevik.workslogin.network.auth.model.Usage;
import com.belmevik.workslogin.network.auth.response.LoginInterLinkResponse;
import com.belmevik.workslogin.network.auth.response.OtherLoginDisconnectResponse;
import com.belmevik.workslogin.network.auth.response.OtherLoginUserInfoResponse;

import kotlin.coroutines.Continuation;
import account.UserAccount;
import login.support.DeviceIdHeader;

public final class OtherLoginClient {

    private final Context context;

    private final LoginManager loginManager;

    public OtherLoginClient(Context context, LoginManager loginManager) {
        this.context = context;
        this.loginManager = loginManager;
    }

    public final Object linkInterLogin(SnsCode snsCode, String idpToken, Continuation<? super LoginInterLinkResponse> continuation) {
        // The idp token is wrapped together with the sns code and Usage.LINK, and no account or
        // device id is sent.
        LoginInterLink valueOf = LoginInterLink.Companion.valueOf(snsCode, Usage.LINK, idpToken);
        return AuthApiClient.INSTANCE.interLink(loginManager.getConfiguration(), valueOf, continuation);
    }

    public final Object fetchOtherLoginUserInfo(Continuation<? super OtherLoginUserInfoResponse> continuation) {
        UserAccount currentAccount = loginManager.getCurrentAccount();
        // With no signed-in account nothing is sent, and null is returned in place of the API
        // call's result.
        if (currentAccount == null) {
            return null;
        }
        String deviceId = loginManager.getConfiguration().getDeviceId();
        // The configured device id is passed through DeviceIdHeader with the context before it
        // goes into the request.
        String deviceId2 = DeviceIdHeader.INSTANCE.resolveDeviceId(this.context, deviceId);
        return AuthApiClient.INSTANCE.otherLoginUserInfo(loginManager.getConfiguration(), currentAccount.getUserIdNo(), deviceId2, continuation);
    }

    public final Object disconnectOtherLogin(LoginType loginType, Continuation<? super OtherLoginDisconnectResponse> continuation) {
        String loginLanguage = LoginLanguages.INSTANCE.resolveLoginLanguage();
        return AuthApiClient.INSTANCE.otherLoginDisconnect(this.loginManager.getConfiguration(), loginType, loginLanguage, continuation);
    }
}
