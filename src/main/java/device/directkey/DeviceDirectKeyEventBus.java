/*
 * Process-wide event bus for direct-key actions, backed by one shared flow with no replay and no
 * extra buffer. Emitters suspend until the current subscribers take the value, and a value emitted
 * with no subscriber is dropped. Subscribers collect with collectLatest, so a new action cancels a
 * handler still running for the previous one.
 */
package device.directkey;

import com.rennedex.works.feature.device.direct.DirectKeyAction;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class DeviceDirectKeyEventBus {

    public static final DeviceDirectKeyEventBus INSTANCE = new DeviceDirectKeyEventBus();

    private static final MutableSharedFlow<DirectKeyAction> _events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    private static final SharedFlow<DirectKeyAction> events = FlowKt.asSharedFlow(_events);

    public static Object emitAction(DirectKeyAction directKeyAction, Continuation continuation) {
        Object emit = _events.emit(directKeyAction, continuation);
        // Maps a completed emit to Unit and passes the suspended marker up, so the caller suspends
        // too.
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }

    public static Object subscribe(Function1<? super DirectKeyAction, Unit> directKeyActionHandler, Continuation continuation) {
        Object d = FlowKt.collectLatest(new DirectKeyActionFlow(events), new DirectKeySubscriber(directKeyActionHandler, null), continuation);
        return d == CoroutineSingletons.COROUTINE_SUSPENDED ? d : Unit.INSTANCE;
    }
}
