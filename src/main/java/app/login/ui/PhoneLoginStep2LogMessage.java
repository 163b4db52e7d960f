package app.login.ui;

import functions.NoArgFunction;

public final class PhoneLoginStep2LogMessage implements NoArgFunction {
    public final String countryCode;
    public final String phoneNo;

    /**
     * The country code comes first and the phone number second, and swapping the two strings still
     * compiles.
     */
    public PhoneLoginStep2LogMessage(String str, String str2) {
        this.countryCode = str;
        this.phoneNo = str2;
    }

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] navigatePhoneLoginStep2 - countryCode : " + this.countryCode + ", phoneNo: " + this.phoneNo;
    }
}
