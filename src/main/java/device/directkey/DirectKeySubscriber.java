/*
 * Per-action coroutine body run by DeviceDirectKeyEventBus.subscribe. For each collected action,
 * it creates a fresh copy bound to that action and calls the held listener once. The listener is
 * called directly, without suspending, so the body always finishes with Unit.
 */
package device.directkey;

import com.rennedex.works.feature.device.direct.DirectKeyAction;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import util.AppUtilsKt;

@DebugMetadata(c = "com.rennedex.works.feature.device.direct.DeviceDirectKeyEventBus$subscribe$2", f = "DeviceDirectKeyEventBus.kt", l = {}, m = "invokeSuspend")
public final class DirectKeySubscriber extends SuspendLambda implements Function2<Object, Object, Object> {
    // The action this copy handles, set by create; the template instance handed to collectLatest
    // leaves it null.
    public Object p$0;
    public final Function1<DirectKeyAction, Unit> $listener;

    public DirectKeySubscriber(Function1<? super DirectKeyAction, Unit> function1, Continuation<? super DirectKeySubscriber> continuation) {
        super(2, (Continuation) continuation);
        this.$listener = (Function1<DirectKeyAction, Unit>) function1;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        DirectKeySubscriber directKeySubscriber = new DirectKeySubscriber(this.$listener, (Continuation) continuation);
        directKeySubscriber.p$0 = obj;
        return (Continuation<Unit>) (Continuation) directKeySubscriber;
    }

    @Override
    public final Object invoke(Object directKeyAction, Object continuation) {
        // Casting the argument to DirectKeyAction means any other type throws ClassCastException
        // before create runs.
        return ((DirectKeySubscriber) (Object) create((DirectKeyAction) directKeyAction, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result before the action is read.
        ResultKt.throwOnFailure(obj);
        DirectKeyAction directKey = (DirectKeyAction) this.p$0;
        // Runs the context check before the listener; under collectLatest, a newer action cancels
        // this block's job.
        AppUtilsKt.ensureActive(getContext());
        Function1<DirectKeyAction, Unit> function1 = this.$listener;

        function1.invoke(directKey);
        return Unit.INSTANCE;
    }
}
