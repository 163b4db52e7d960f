/*
 * Supplies the fixed log text for an error updating an app account.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class UpdateAppAccountErrorMessage implements Function0 {

    @Override
    public final Object invoke() {
        return "[WorkLoginSDK] update app account error";
    }
}
