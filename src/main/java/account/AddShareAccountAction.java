/*
 * Coroutine body that registers a user account with the repository's share-account manager and
 * returns that call's result. Guest accounts return TRUE at once, before the manager is looked up.
 * The session pair from the account's cookies is passed along, and an empty string is sent when
 * either the cookie set or its pair is null. Nothing in the body suspends.
 */
package account;

import app.cookie2.CookieSet;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belmevik.workslogin.account.AccountRepository$addShareAccount$2", f = "AccountRepository.kt", l = {}, m = "invokeSuspend")
public final class AddShareAccountAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final UserAccount account;
    public final AccountRepository this$0;

    // Holds the account and owning repository; create copies both into each fresh instance, so
    // every run works on the same pair.
    public AddShareAccountAction(UserAccount naverAccount, AccountRepository accountRepository, Continuation<? super AddShareAccountAction> continuation) {
        super(2, (Continuation) continuation);
        this.account = naverAccount;
        this.this$0 = accountRepository;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AddShareAccountAction(this.account, this.this$0, (Continuation) continuation);
    }

    // Builds a new instance through create and runs it at once with Unit; the scope argument is
    // not kept.
    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AddShareAccountAction) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CookieSet cookies;
        String sessionPair;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before any account work.
        ResultKt.throwOnFailure(obj);
        UserAccount naverAccount = this.account;
        if (naverAccount.isGuest()) {
            return Boolean.TRUE;
        }
        cookies = naverAccount.getCookies();
        if (cookies != null) {
            sessionPair = cookies.getSessionPair();
        } else {
            sessionPair = null;
        }
        // A missing cookie set and a missing pair both end up as "" here, so the manager always
        // receives a non-null session string alongside the user id, account key and last update.
        return AccountRepository.getShareAccountManager(this.this$0).addShareAccount(naverAccount.getUserId(), naverAccount.getAccountKey(), naverAccount.getLastUpdate(), sessionPair != null ? sessionPair : "");
    }
}
