package login.auth;

import android.content.Context;

import app.locale2.LoginLanguages;
import app.login.LoginManager;

import com.belmevik.workslogin.network.auth.api.AuthApiClient;
import com.belmevik.workslogin.network.auth.response.DomainVerifyResponse;

import kotlin.coroutines.Continuation;
import login.support.DeviceIdHeader;

public final class DomainVerifyClient {

    private final Context context;

    private final LoginManager loginManager;

    public DomainVerifyClient(Context context, LoginManager loginManager) {
        this.context = context;
        this.loginManager = loginManager;
    }

    /**
     * Unlike the other account calls, this needs no signed-in account. It sends the domain and,
     * for a phone number, its country code, with a resolved device id and the current login
     * language.
     */
    public final Object verifyDomain(String domain, String countryCode, Continuation<? super DomainVerifyResponse> continuation) {
        Context context = this.context;
        String deviceId = loginManager.getConfiguration().getDeviceId();
        // The configured device id is passed through resolveDeviceId with the context before it is
        // sent.
        String deviceId2 = DeviceIdHeader.INSTANCE.resolveDeviceId(context, deviceId);
        String loginLanguage = LoginLanguages.INSTANCE.resolveLoginLanguage();
        return AuthApiClient.INSTANCE.verifyDomain(loginManager.getConfiguration(), domain, deviceId2, countryCode, loginLanguage, continuation);
    }
}
