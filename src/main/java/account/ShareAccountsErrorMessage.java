/*
 * Supplies the fixed log text for an error fetching share accounts.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class ShareAccountsErrorMessage implements Function0 {

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] getShareAccounts error";
    }
}
