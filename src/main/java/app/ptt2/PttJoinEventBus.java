package app.ptt2;

import Zd.M_2;
import Zd.P_2;
import Zd.Q_2;
import Zd.T_2;

import ptt.bottomsheet.PttJoinEventHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class PttJoinEventBus {
    public static final PttJoinEventBus INSTANCE;
    /**
     * Kept private; subscribers use the read-only events wrapper.
     */
    private static final MutableSharedFlow<PttJoinResult> _events;
    private static final P_2<PttJoinResult> events;

    static {
        PttJoinEventBus bus = new PttJoinEventBus();
        INSTANCE = bus;
        MutableSharedFlow<PttJoinResult> flow = T_2.a(0, 0, null, 7);
        _events = flow;
        events = new M_2<>((Q_2) flow);
    }

    public static Object emit(PttJoinResult pttJoinResult, Continuation frame) {
        Object emit = _events.emit(pttJoinResult, frame);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; otherwise the call
        // completes with Unit.
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }

    public static Object subscribe(PttJoinEventHandler handler, Continuation frame) {
        // Subscribes the handler through a fresh PttJoinSubscriber and passes suspension through
        // to the caller.
        Object collected = Zd.g_2.d(new JoinEventFlow(events), new PttJoinSubscriber(handler, null), frame);
        return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
    }
}
