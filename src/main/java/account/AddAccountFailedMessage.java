/*
 * Supplies the fixed log text reporting a failed add-account call when invoked.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class AddAccountFailedMessage implements Function0 {

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] addAccount failed";
    }
}
