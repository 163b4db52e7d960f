/*
 * Deferred log message for moving to login step 2, built with the email only when invoke runs.
 */
package app.login.ui;

import kotlin.jvm.functions.Function0;

public final class LoginStep2LogMessage implements Function0<Object> {
    public final String email;

    public LoginStep2LogMessage(String str) {
        this.email = str;
    }

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] navigateLoginStep2 - email : " + this.email;
    }
}
