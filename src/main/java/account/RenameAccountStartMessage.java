/*
 * Log line for the start of a rename, embedding the account through its own string form rather
 * than its user-id hash, plus the requested name.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class RenameAccountStartMessage implements Function0 {

    public final UserAccount account;

    public final String newName;

    public RenameAccountStartMessage(UserAccount naverAccount, String str) {
        this.account = naverAccount;
        this.newName = str;
    }

    @Override
    public final Object invoke() {
        return "[WorkLoginSDK] start rename account : " + this.account + ", newName : " + this.newName;
    }
}
