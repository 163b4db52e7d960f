/*
 * Picks one of two log lines by type: 0 gives the share-account cookie failure text, and any other
 * value, such as 1 or -1, gives the phone-login text.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class CookieOrPhoneLoginMessage implements Function0 {
    public final int type;

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                return "[WorksLoginSDK] failed to getShareAccountCookie";
            }
            default: {
                return "[WorksLoginSDK] processPhoneLogin";
            }
        }
    }

    public CookieOrPhoneLoginMessage(int type) {
        this.type = type;
    }
}
