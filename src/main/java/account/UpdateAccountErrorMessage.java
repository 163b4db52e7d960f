/*
 * Supplies the fixed log text for a failed account update.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class UpdateAccountErrorMessage implements Function0 {

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] failed to update account";
    }
}
