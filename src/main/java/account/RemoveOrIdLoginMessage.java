/*
 * Chooses log text by type: 0 gives the remove-account error text, and every other value, such as
 * 1, gives the ID-login text.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class RemoveOrIdLoginMessage implements Function0 {
    public final int type;

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                return "[WorksLoginSDK] removeAccount error";
            }
            default: {
                return "[WorksLoginSDK] processIDLogin";
            }
        }
    }

    public RemoveOrIdLoginMessage(int type) {
        this.type = type;
    }
}
