/*
 * Saved state for the suspending AccountManager.registerAccount: the fields keep the account,
 * name, share flag, old and new accounts and the manager across suspension, and label records
 * where to resume.
 */
package account;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.belmevik.workslogin.account.AccountManager", f = "AccountManager.kt", l = {103, 106}, m = "registerAccount")
public final class RegisterAccountContinuation extends ContinuationImpl {

    public Object account;
    public boolean isShare;
    public Object name;
    public Object result;
    public final AccountManager this$0;
    public int label;

    public UserAccount newAccount;
    public UserAccount oldAccount;
    public AccountManager accountManager;

    public RegisterAccountContinuation(AccountManager accountManager, Continuation<? super RegisterAccountContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = accountManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        // Stores the resume value in result, then re-enters registerAccount with null arguments,
        // so after resuming it has only this object's fields to work from.
        return this.this$0.registerAccount(null, null, null, this);
    }
}
