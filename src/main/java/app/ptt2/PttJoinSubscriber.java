/*
 * Suspend lambda that the join bus's collectLatest runs for each PttJoinResult: invoke builds a
 * fresh instance through create holding the result in value, then invokeSuspend checks the resume
 * value, calls AppUtilsKt.ensureActive with the coroutine context and passes the result to the
 * handler. It has no suspension points, so each run returns Unit directly.
 */
package app.ptt2;

import util.AppUtilsKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.rennedex.works.feature.ptt.event.PttJoinEventBus$subscribe$2", f = "PttJoinEventBus.kt", l = {}, m = "invokeSuspend")
public final class PttJoinSubscriber extends SuspendLambda implements Function2<Object, Object, Object> {

    // Element for this run; only copies made by create set it, so on the template built by the bus
    // it stays null.
    public Object value;

    public final Function1<PttJoinResult, Unit> handler;

    public PttJoinSubscriber(Function1<? super PttJoinResult, Unit> function1, Continuation<? super PttJoinSubscriber> continuation) {
        // Arity 2 matches collectLatest's action: the element and the continuation.
        super(2, (Continuation) continuation);
        this.handler = (Function1<PttJoinResult, Unit>) function1;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        PttJoinSubscriber pttJoinSubscriber = new PttJoinSubscriber(this.handler, (Continuation<? super PttJoinSubscriber>) continuation);
        pttJoinSubscriber.value = obj;
        return (Continuation<Unit>) (Continuation) pttJoinSubscriber;
    }

    @Override
    public final Object invoke(Object pttJoinResult, Object continuation) {
        // A new copy per result gives each run its own value, so a run cancelled by a newer result
        // does not share state with it.
        return ((PttJoinSubscriber) (Object) create((PttJoinResult) pttJoinResult, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume value holds a failure, before any handler work is done.
        ResultKt.throwOnFailure(result);
        PttJoinResult res = (PttJoinResult) this.value;
        Function1<PttJoinResult, Unit> handler = this.handler;
        CoroutineContext context = getContext();
        AppUtilsKt.ensureActive(context);
        handler.invoke(res);
        return Unit.INSTANCE;
    }
}
