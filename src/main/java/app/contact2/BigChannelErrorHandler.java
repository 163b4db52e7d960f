/*
 * Handles a failure from a member-count flow. invoke receives a collector, a throwable and a
 * continuation, builds a fresh instance that holds the throwable, and runs its body at once. The
 * body hands the error and the shared MemberCountChecker to MemberCountChecker.handleError and
 * finishes with Unit without ever suspending.
 */
package app.contact2;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

@DebugMetadata(c = "com.rennedex.works.feature.contact.wrappper.ContactsSelectChecker$checkBigChannel$2", f = "ContactsSelectChecker.kt", l = {}, m = "invokeSuspend")
public final class BigChannelErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Set by invoke on the new instance before invokeSuspend reads it.
    public Throwable error;
    public final MemberCountChecker checker;

    public BigChannelErrorHandler(MemberCountChecker memberCountChecker, Continuation<? super BigChannelErrorHandler> continuation) {
        // Arity 3 matches the three arguments that invoke accepts.
        super(3, (Continuation) continuation);
        this.checker = memberCountChecker;
    }

    @Override // Function3
    public final Object invoke(Object flowCollector, Object throwable, Object continuation) {
        BigChannelErrorHandler bigChannelErrorHandler = new BigChannelErrorHandler(this.checker, (Continuation) continuation);
        bigChannelErrorHandler.error = (Throwable) throwable;
        return bigChannelErrorHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Throwable throwable = this.error;
        MemberCountChecker.handleError(this.checker, throwable);
        return Unit.INSTANCE;
    }
}
