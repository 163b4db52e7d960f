/*
 * Runs on the main dispatcher with a flag saying whether a member count went over the limit. When
 * it did, the checker is told through notifyLimitExceeded; when it did not, the checker's
 * listener, if one is set, gets onCancel. create copies the flag and checker into a new instance
 * bound to the given continuation, and invoke runs that copy at once.
 */
package app.contact2;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

@DebugMetadata(c = "com.rennedex.works.feature.contact.wrappper.ContactsSelectChecker$showWarningAndAllowSelect$2", f = "ContactsSelectChecker.kt", l = {}, m = "invokeSuspend")
public final class WarningSelectAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean showWarning;
    public final MemberCountChecker checker;

    public WarningSelectAction(boolean showWarning, MemberCountChecker memberCountChecker, Continuation<? super WarningSelectAction> continuation) {
        super(2, (Continuation) continuation);
        this.showWarning = showWarning;
        this.checker = memberCountChecker;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // A fresh instance per call keeps the continuation of one run separate from another.
        return (Continuation<Unit>) (Continuation) new WarningSelectAction(this.showWarning, this.checker, (Continuation) continuation);
    }

    @Override // Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((WarningSelectAction) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The listener path is reached only when the count stayed within the limit.
        if (this.showWarning) {
            this.checker.notifyLimitExceeded();
            return Unit.INSTANCE;
        }
        MemberCountChecker.Listener listener = MemberCountChecker.getListener(this.checker);
        if (listener != null) {
            listener.onCancel();
            return Unit.INSTANCE;
        }
        return null;
    }
}
