/*
 * Supplies the fixed log text for an error while finding the login account.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class FindLoginAccountErrorMessage implements Function0 {

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] findLoginAccount error";
    }
}
