package app.login.ui;

import functions.NoArgFunction;

public final class LoginStep2LogMessage implements NoArgFunction {
    public final String email;

    public LoginStep2LogMessage(String str) {
        this.email = str;
    }

    @Override
    public final Object invoke() {
        // Built only when invoked, and a null email prints as null.
        return "[WorksLoginSDK] navigateLoginStep2 - email : " + this.email;
    }
}
