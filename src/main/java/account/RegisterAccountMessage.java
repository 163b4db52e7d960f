/*
 * Log line for a registration attempt giving the account's user-id hash and whether it succeeded,
 * e.g. "register account : <hash>, result : true".
 */
package account;

import kotlin.jvm.functions.Function0;

public final class RegisterAccountMessage implements Function0 {

    public final UserAccount account;
    public final boolean result;

    public RegisterAccountMessage(UserAccount naverAccount, boolean succeeded) {
        this.account = naverAccount;
        this.result = succeeded;
    }

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] register account : " + this.account.getUserIdHash() + ", result : " + this.result;
    }
}
