/*
 * Suspend lambda that the talk bus's collectLatest runs for each TalkState: invoke builds a fresh
 * instance through create holding the state in value, then invokeSuspend checks the resume value,
 * calls AppUtilsKt.ensureActive with the coroutine context and passes the state to the handler. It
 * has no suspension points, so each run returns Unit directly.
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

@DebugMetadata(c = "com.rennedex.works.feature.ptt.event.PttTalkEventBus$subscribe$2", f = "PttTalkEventBus.kt", l = {}, m = "invokeSuspend")
public final class PttTalkSubscriber extends SuspendLambda implements Function2<Object, Object, Object> {

    // State for this run; only copies made by create set it, so on the template built by the bus
    // it stays null.
    public Object value;

    public final Function1<TalkState, Unit> handler;

    public PttTalkSubscriber(Function1<? super TalkState, Unit> function1, Continuation<? super PttTalkSubscriber> continuation) {
        // Arity 2 matches collectLatest's action: the element and the continuation.
        super(2, (Continuation) continuation);
        this.handler = (Function1<TalkState, Unit>) function1;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        PttTalkSubscriber pttTalkSubscriber = new PttTalkSubscriber(this.handler, (Continuation<? super PttTalkSubscriber>) continuation);
        pttTalkSubscriber.value = obj;
        return (Continuation<Unit>) (Continuation) pttTalkSubscriber;
    }

    @Override
    public final Object invoke(Object talkState, Object continuation) {
        // A new copy per state gives each run its own value, so a run cancelled by a newer state
        // does not share it.
        return ((PttTalkSubscriber) (Object) create((TalkState) talkState, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume value holds a failure, before the handler is reached.
        ResultKt.throwOnFailure(result);
        TalkState state = (TalkState) this.value;
        Function1<TalkState, Unit> handler = this.handler;
        CoroutineContext context = getContext();
        AppUtilsKt.ensureActive(context);
        handler.invoke(state);
        return Unit.INSTANCE;
    }
}
