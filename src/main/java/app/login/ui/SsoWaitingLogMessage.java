/*
 * Deferred log message for moving to the SSO waiting screen, built with the email on invoke.
 */
package app.login.ui;

import kotlin.jvm.functions.Function0;

public final class SsoWaitingLogMessage implements Function0<Object> {
    public final String email;

    public SsoWaitingLogMessage(String str) {
        this.email = str;
    }

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] navigateLoginSsoWaiting - email : " + this.email;
    }
}
