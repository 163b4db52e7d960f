/*
 * Log line for an update that produced no account, embedding the previous account through its
 * string form.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class UpdateNullAccountMessage implements Function0 {
    public final UserAccount oldAccount;

    public UpdateNullAccountMessage(UserAccount naverAccount) {
        this.oldAccount = naverAccount;
    }

    @Override
    public final Object invoke() {
        return "[WorksLoginSDK] update account is null - oldAccount : " + this.oldAccount;
    }
}
