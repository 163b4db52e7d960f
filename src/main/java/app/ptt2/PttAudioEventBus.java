package app.ptt2;

import Zd.M_2;
import Zd.P_2;
import Zd.Q_2;
import Zd.T_2;

import com.rennedex.works.feature.ptt.RecordEventHandler;
import com.rennedex.works.feature.ptt.event.PttAudioPluginEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class PttAudioEventBus {
    public static final PttAudioEventBus INSTANCE;
    /**
     * The mutable flow stays private, so outside code can only subscribe through the read-only
     * events wrapper.
     */
    private static final MutableSharedFlow<PttAudioPluginEvent> _events;
    private static final P_2<PttAudioPluginEvent> events;

    static {
        PttAudioEventBus bus = new PttAudioEventBus();
        INSTANCE = bus;
        MutableSharedFlow<PttAudioPluginEvent> flow = T_2.a(0, 0, null, 7);
        _events = flow;
        events = new M_2<>((Q_2) flow);
    }

    /**
     * Emission may suspend the caller until subscribers accept the event.
     */
    public static Object emit(PttAudioPluginEvent event, Continuation frame) {
        Object emit = _events.emit(event, frame);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; otherwise the call
        // completes with Unit.
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }

    public static Object subscribe(RecordEventHandler handler, Continuation frame) {
        Object collected = Zd.g_2.d(new AudioPluginEventFlow(events), new AudioPluginEventSubscriber(handler, null), frame);
        return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
    }
}
