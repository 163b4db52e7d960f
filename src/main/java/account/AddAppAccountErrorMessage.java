/*
 * Supplies the fixed log text for an error while adding an app account.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class AddAppAccountErrorMessage implements Function0 {

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] add app account error";
    }
}
