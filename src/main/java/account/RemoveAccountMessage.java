/*
 * Log line for an account removal giving the user-id hash and the success flag; unlike the
 * register and update lines, it has no comma before result.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class RemoveAccountMessage implements Function0 {

    public final UserAccount account;

    public final boolean result;

    public RemoveAccountMessage(UserAccount naverAccount, boolean succeeded) {
        this.account = naverAccount;
        this.result = succeeded;
    }

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] remove account : " + this.account.getUserIdHash() + " result : " + this.result;
    }
}
