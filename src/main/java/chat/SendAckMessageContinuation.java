/*
 * Suspend lambda that takes a boolean. When the boolean is true, it marks the channel as
 * acknowledged in the repository and sets the last acknowledged message number to the current last
 * message number. When it is false, it does nothing. It always completes without suspending.
 */
package chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Suspend lambda for MessageController.sendAckMessage.
@DebugMetadata(c = "com.rennedex.works.feature.message.chat.engine.MessageController$sendAckMessage$3", f = "MessageController.kt", l = {}, m = "invokeSuspend")
public final class SendAckMessageContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean acknowledged;
    // The channel that is acknowledged when the flag is true.
    public final long channelNo;
    public final MessageController controller;

    public SendAckMessageContinuation(MessageController controller, long channelNo, Continuation<? super SendAckMessageContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.controller = controller;
        this.channelNo = channelNo;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        SendAckMessageContinuation sendAckMessageContinuation = new SendAckMessageContinuation(this.controller, this.channelNo, (Continuation) continuation);
        // Copies the controller and channel number into a new instance and stores the unboxed
        // argument, so each invocation carries its own flag.
        sendAckMessageContinuation.acknowledged = ((Boolean) obj).booleanValue();
        return (Continuation<Unit>) (Continuation) sendAckMessageContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxes the Boolean, builds a new instance through create and runs it at once with Unit
        // as the resume value.
        return ((SendAckMessageContinuation) (Object) create(((Boolean) obj).booleanValue(), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure; Unit passes through.
        ResultKt.throwOnFailure(obj);
        if (this.acknowledged) {
            MessageController messageController = this.controller;
            messageController.getChannelRepository().markAcknowledged(this.channelNo);
            // The last message number is read at the moment of acknowledgement. For example, if
            // the last message number is 42, the last acknowledged number becomes 42.
            messageController.getChatMessageManager().setLastAckMessageNo(messageController.getChatMessageManager().getLastMessageNo());
        }
        return Unit.INSTANCE;
    }
}
