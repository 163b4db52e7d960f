/*
 * Deferred log message for a domain check; the text, with the response's string form appended, is
 * built only when invoke is called, and a null response prints as null.
 */
package app.login.ui;

import kotlin.jvm.functions.Function0;

import com.belmevik.workslogin.network.auth.response.DomainVerifyResponse;

public final class CheckDomainLogMessage implements Function0<Object> {
    public final DomainVerifyResponse response;

    public CheckDomainLogMessage(DomainVerifyResponse domainVerifyResponse) {
        this.response = domainVerifyResponse;
    }

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] checkDomain - " + this.response;
    }
}
