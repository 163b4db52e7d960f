/*
 * Outer coroutine of notifyObservers. It is started with a CoroutineScope receiver, which create
 * stores in scope; invokeSuspend then launches NotifyObserversInnerLambda in that scope on
 * Dispatchers.getMain() and returns the launched Job without waiting for it. Callers can therefore
 * return before any observer has run.
 */
package app.cookie;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

@DebugMetadata(c = "com.belmevik.one.network.httpclient.cookie.CookiesStorageImpl$notifyObservers$2", f = "CookiesStorageImpl.kt", l = {}, m = "invokeSuspend")
public final class NotifyObserversLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // Receiver scope from create; invokeSuspend launches in it, so the observer job is a child of
    // that scope and is cancelled with it.
    public Object scope;

    public final String cookieKey;
    public final Cookie cookie;

    public NotifyObserversLambda(String $cookieKey, Cookie $cookie, Continuation<? super NotifyObserversLambda> $completion) {
        super(2, (Continuation) $completion);
        this.cookieKey = $cookieKey;
        this.cookie = $cookie;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
        NotifyObserversLambda lambda = new NotifyObserversLambda(this.cookieKey, this.cookie, (Continuation) $completion);
        // invokeSuspend reads scope, so invoke always goes through create instead of running this
        // instance directly.
        lambda.scope = value;
        return (Continuation<Unit>) (Continuation) lambda;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((NotifyObserversLambda) (Object) create((CoroutineScope) receiver, (Continuation<Unit>) (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed start result is rethrown before anything is launched.
        ResultKt.throwOnFailure($result);
        // notifies the observers in a new coroutine on the main thread
        return BuildersKt.launch((CoroutineScope) this.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new NotifyObserversInnerLambda(this.cookieKey, this.cookie, null));
    }
}
