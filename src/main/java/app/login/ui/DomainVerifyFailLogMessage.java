/*
 * Deferred log message for a failed domain check, built only on invoke from the login parameter
 * and the response.
 */
package app.login.ui;

import kotlin.jvm.functions.Function0;

import com.belmevik.workslogin.network.auth.response.DomainVerifyResponse;

public final class DomainVerifyFailLogMessage implements Function0<Object> {
    public final String loginParam;
    public final DomainVerifyResponse response;

    /**
     * The arguments come response first and login parameter second, the reverse of the message
     * order.
     */
    public DomainVerifyFailLogMessage(DomainVerifyResponse domainVerifyResponse, String str) {
        this.loginParam = str;
        this.response = domainVerifyResponse;
    }

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] processFail : loginParam: " + this.loginParam + ", response: " + this.response;
    }
}
