/*
 * Process-wide bus for PttJoinResult values: a MutableSharedFlow with replay 0 and buffer 0 makes
 * emit wait until all current subscribers take a result, and drops results sent while none are
 * collecting.
 */
package app.ptt2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class PttJoinEventBus {
    public static final PttJoinEventBus INSTANCE;
    private static final MutableSharedFlow<PttJoinResult> _events;
    private static final SharedFlow<PttJoinResult> events;

    static {
        PttJoinEventBus bus = new PttJoinEventBus();
        INSTANCE = bus;
        MutableSharedFlow<PttJoinResult> flow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        _events = flow;
        events = FlowKt.asSharedFlow(flow);
    }

    public static Object emit(PttJoinResult pttJoinResult, Continuation frame) {
        Object emit = _events.emit(pttJoinResult, frame);
        // COROUTINE_SUSPENDED passes through unchanged when emit suspended; otherwise Unit is
        // returned.
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }

    public static Object subscribe(Function1<? super PttJoinResult, Unit> handler, Continuation frame) {
        // The PttJoinSubscriber built here has no continuation and serves as a template;
        // collectLatest invokes it per result, its invoke makes a fresh copy, and a newer result
        // cancels the run for an older one.
        Object collected = FlowKt.collectLatest(new JoinEventFlow(events), new PttJoinSubscriber(handler, null), frame);
        return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
    }
}
