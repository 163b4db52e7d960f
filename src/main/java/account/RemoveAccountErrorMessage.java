/*
 * Supplies the fixed log text for an error while removing an account.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class RemoveAccountErrorMessage implements Function0 {

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] removeAccount error";
    }
}
