package app.ptt2;

import Zd.M_2;
import Zd.P_2;
import Zd.Q_2;
import Zd.T_2;

import ptt.base.ObservePttTalkEventHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class PttTalkEventBus {
    public static final PttTalkEventBus INSTANCE;
    private static final MutableSharedFlow<TalkState> _events;
    private static final P_2<TalkState> events;

    static {
        PttTalkEventBus bus = new PttTalkEventBus();
        INSTANCE = bus;
        // Built with different arguments from the join and audio buses; keep them as they are.
        MutableSharedFlow<TalkState> flow = T_2.a(1, 0, null, 6);
        _events = flow;
        events = new M_2<>((Q_2) flow);
    }

    /**
     * Read-only view, so callers cannot emit through it.
     */
    public static P_2 getEvents() {
        return events;
    }

    public static Object emit(TalkState talkState, Continuation frame) {
        // Emission may suspend the caller until subscribers accept the state.
        Object emit = _events.emit(talkState, frame);
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }

    public static Object subscribe(ObservePttTalkEventHandler handler, Continuation frame) {
        // Subscribes the handler through a fresh PttTalkSubscriber and passes suspension through
        // to the caller.
        Object collected = Zd.g_2.d(new TalkEventFlow(events), new PttTalkSubscriber(handler, null), frame);
        return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
    }
}
