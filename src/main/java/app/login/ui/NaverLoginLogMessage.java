/*
 * Deferred log message for a social login, built on invoke from the SNS code and a masked token
 * marker; a missing token still prints as null, so whether one was present stays visible.
 */
package app.login.ui;

import kotlin.jvm.functions.Function0;

import com.belmevik.workslogin.network.auth.model.SnsCode;

public final class NaverLoginLogMessage implements Function0<Object> {
    public final String accessToken;
    public final SnsCode snsCode;

    public NaverLoginLogMessage(SnsCode snsCode, String str) {
        this.snsCode = snsCode;
        this.accessToken = str;
    }

    @Override
    public final Object invoke() {
        // The token itself is never written to the log.
        return "[WorksLoginSDK] navigateSocialLogin - snsCode : " + this.snsCode + ", accessToken: " + (this.accessToken != null ? "****" : null);
    }
}
