/*
 * Coroutine body that hands one cookie change to every observer in CookieStorageRegistry.
 * NotifyObserversLambda launches it on Dispatchers.getMain(), so onCookieChanged runs on the main
 * thread. It never suspends and ends by returning Unit.
 */
package app.cookie;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.Iterator;

@DebugMetadata(c = "com.belmevik.one.network.httpclient.cookie.CookiesStorageImpl$notifyObservers$2$1", f = "CookiesStorageImpl.kt", l = {}, m = "invokeSuspend")
public final class NotifyObserversInnerLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final Cookie cookie;

    public NotifyObserversInnerLambda(String $key, Cookie $cookie, Continuation<? super NotifyObserversInnerLambda> $completion) {
        super(2, (Continuation) $completion);
        this.key = $key;
        this.cookie = $cookie;
    }

    @Override
    public final Continuation<Unit> create(Object $value, Continuation<?> $completion) {
        // Each start gets a fresh instance carrying key and cookie; the scope argument is dropped
        // because the body never uses it.
        return (Continuation<Unit>) (Continuation) new NotifyObserversInnerLambda(this.key, this.cookie, (Continuation) $completion);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((NotifyObserversInnerLambda) (Object) create((CoroutineScope) receiver, (Continuation<Unit>) (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed start result is rethrown here, before any observer is called.
        ResultKt.throwOnFailure($result);
        CookieStorageRegistry.INSTANCE.getClass();
        // Observers are called one by one in the list's order; there is no catch, so an exception
        // from one observer ends the loop and the later ones are not called.
        Iterator iterator = CookieStorageRegistry.INSTANCE.getCookiesObservers().iterator();
        while (iterator.hasNext()) {
            ((CookieObserver) iterator.next()).onCookieChanged(this.key, this.cookie);
        }
        return Unit.INSTANCE;
    }
}
