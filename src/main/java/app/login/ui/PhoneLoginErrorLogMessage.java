/*
 * Deferred log message for a phone login error, built from the phone login resource's string form
 * only when invoke is called; a null resource prints as null.
 */
package app.login.ui;

import kotlin.jvm.functions.Function0;

import com.belmevik.workslogin.network.auth.response.DomainVerifyResponse;

public final class PhoneLoginErrorLogMessage implements Function0<Object> {
    public final DomainVerifyResponse.PhoneLoginResource response;

    public PhoneLoginErrorLogMessage(DomainVerifyResponse.PhoneLoginResource phoneLoginResource) {
        this.response = phoneLoginResource;
    }

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] handlePhoneLoginError : response: " + this.response;
    }
}
