/*
 * Process-wide bus for TalkState: unlike the join and audio buses its MutableSharedFlow replays
 * one value, so a new subscriber first receives the most recent state, and an emit with no
 * subscribers keeps the value instead of dropping it.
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

public final class PttTalkEventBus {
    public static final PttTalkEventBus INSTANCE;
    private static final MutableSharedFlow<TalkState> _events;
    private static final SharedFlow<TalkState> events;

    static {
        PttTalkEventBus bus = new PttTalkEventBus();
        INSTANCE = bus;
        MutableSharedFlow<TalkState> flow = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
        _events = flow;
        events = FlowKt.asSharedFlow(flow);
    }

    /**
     * Exposes the read-only view for callers that collect it directly instead of through
     * subscribe.
     */
    public static SharedFlow getEvents() {
        return events;
    }

    public static Object emit(TalkState talkState, Continuation frame) {
        Object emit = _events.emit(talkState, frame);
        // COROUTINE_SUSPENDED is handed back when emit suspended waiting for slow subscribers;
        // otherwise Unit.
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }

    public static Object subscribe(Function1<? super TalkState, Unit> handler, Continuation frame) {
        // Wraps the view in a TalkEventFlow and handles states with a PttTalkSubscriber template;
        // under collectLatest a newer state cancels handling of an older one.
        Object collected = FlowKt.collectLatest(new TalkEventFlow(events), new PttTalkSubscriber(handler, null), frame);
        return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
    }
}
