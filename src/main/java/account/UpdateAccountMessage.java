/*
 * Log line for an account update giving the user-id hash and the success flag, e.g. "update
 * account : <hash>, result : false".
 */
package account;

import kotlin.jvm.functions.Function0;

public final class UpdateAccountMessage implements Function0 {

    public final UserAccount account;

    public final boolean result;

    public UpdateAccountMessage(UserAccount naverAccount, boolean succeeded) {
        this.account = naverAccount;
        this.result = succeeded;
    }

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] update account : " + this.account.getUserIdHash() + ", result : " + this.result;
    }
}
