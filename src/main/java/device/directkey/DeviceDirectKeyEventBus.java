package device.directkey;

import Zd.M_2;
import Zd.P_2;
import Zd.Q_2;
import Zd.T_2;
import Zd.g_2;
import com.rennedex.works.feature.device.direct.DirectKeyAction;
import app.device.DirectKeyActionHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Singleton: every emitter and subscriber shares the one flow held in static fields.
 */
public final class DeviceDirectKeyEventBus {

    public static final DeviceDirectKeyEventBus INSTANCE = new DeviceDirectKeyEventBus();

    private static final MutableSharedFlow<DirectKeyAction> _events = T_2.a(0, 0, null, 7);

    private static final P_2<DirectKeyAction> events = new M_2<>((Q_2) _events);

    /**
     * Returns the suspension marker when emit suspended, otherwise Unit, as a suspend function
     * must.
     */
    public static Object emitAction(DirectKeyAction directKeyAction, Continuation continuation) {
        Object emit = _events.emit(directKeyAction, continuation);
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }

    /**
     * The handler is wrapped in DirectKeySubscriber; the return follows the same suspended-or-Unit
     * rule.
     */
    public static Object subscribe(DirectKeyActionHandler directKeyActionHandler, Continuation continuation) {
        Object d = g_2.d(new DirectKeyActionFlow(events), new DirectKeySubscriber(directKeyActionHandler, null), continuation);
        return d == CoroutineSingletons.COROUTINE_SUSPENDED ? d : Unit.INSTANCE;
    }
}
