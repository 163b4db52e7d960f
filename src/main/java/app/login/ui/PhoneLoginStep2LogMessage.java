/*
 * Deferred log message for moving to phone login step 2, built on invoke from the country code and
 * the phone number as given, in constructor order.
 */
package app.login.ui;

import kotlin.jvm.functions.Function0;

public final class PhoneLoginStep2LogMessage implements Function0<Object> {
    public final String countryCode;
    public final String phoneNo;

    public PhoneLoginStep2LogMessage(String str, String str2) {
        this.countryCode = str;
        this.phoneNo = str2;
    }

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] navigatePhoneLoginStep2 - countryCode : " + this.countryCode + ", phoneNo: " + this.phoneNo;
    }
}
