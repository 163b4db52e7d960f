/*
 * Three-argument suspend lambda that clears the controller's channel number when invoked. It
 * ignores its first two arguments and completes without suspending.
 */
package chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

// Error handler for MessageController.syncChatChannelInfoSuspend.
@DebugMetadata(c = "com.rennedex.works.feature.message.chat.engine.MessageController$syncChatChannelInfoSuspend$2", f = "MessageController.kt", l = {}, m = "invokeSuspend")
public final class SyncChannelInfoErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final MessageController controller;

    public SyncChannelInfoErrorHandler(MessageController controller, Continuation<? super SyncChannelInfoErrorHandler> continuation) {
        super(3, (Continuation) continuation);
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Only the third argument is used, as the continuation for a new instance that runs
        // immediately with Unit.
        return new SyncChannelInfoErrorHandler(this.controller, (Continuation) obj3).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Clearing the channel number is the only effect. Unlike ChannelInfoCollector's path, no
        // messages are cleared and no restrictions are saved.
        this.controller.clearChannelNo();
        return Unit.INSTANCE;
    }
}
