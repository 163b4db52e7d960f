/*
 * Process-wide bus for PttAudioPluginEvent built on a MutableSharedFlow with no replay and no
 * extra buffer, so emit suspends until every current subscriber has taken the event, and an event
 * emitted while nobody is collecting is lost. subscribe collects the read-only view wrapped in an
 * AudioPluginEventFlow, with an AudioPluginEventSubscriber built from the handler.
 */
package app.ptt2;

import com.rennedex.works.feature.ptt.RecordEventHandler;
import com.rennedex.works.feature.ptt.event.PttAudioPluginEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class PttAudioEventBus {
    public static final PttAudioEventBus INSTANCE;
    private static final MutableSharedFlow<PttAudioPluginEvent> _events;
    private static final SharedFlow<PttAudioPluginEvent> events;

    static {
        PttAudioEventBus bus = new PttAudioEventBus();
        INSTANCE = bus;
        MutableSharedFlow<PttAudioPluginEvent> flow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        _events = flow;
        events = FlowKt.asSharedFlow(flow);
    }

    public static Object emit(PttAudioPluginEvent event, Continuation frame) {
        Object emit = _events.emit(event, frame);
        // Passes the COROUTINE_SUSPENDED marker through when emit suspended so the caller resumes
        // later; otherwise the call finished and Unit is returned.
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }

    public static Object subscribe(RecordEventHandler handler, Continuation frame) {
        // collectLatest cancels handling of an event when a newer one arrives, and this call stays
        // suspended while collecting.
        Object collected = FlowKt.collectLatest(new AudioPluginEventFlow(events), (Function2) new AudioPluginEventSubscriber(handler), frame);
        return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
    }
}
