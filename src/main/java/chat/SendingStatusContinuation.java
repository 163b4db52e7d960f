/*
 * Two-argument suspend lambda, invoked with a flow collector as its first argument, that sets the
 * captured message's status to SENDING. It ignores the collector and completes without suspending.
 */
package chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

import com.rennedex.works.feature.message.chat.data.message.ChatMessage;
import com.rennedex.works.feature.message.chat.data.message.SendStatus;

// Suspend lambda for MessageController.sendMessage that marks the message as sending.
@DebugMetadata(c = "com.rennedex.works.feature.message.chat.engine.MessageController$sendMessage$2", f = "MessageController.kt", l = {}, m = "invokeSuspend")
public final class SendingStatusContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatMessage message;
    public final MessageController controller;

    public SendingStatusContinuation(MessageController controller, ChatMessage message, Continuation<? super SendingStatusContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.controller = controller;
        this.message = message;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Ignores its first argument and returns a new instance holding the same controller and
        // message.
        return (Continuation<Unit>) (Continuation) new SendingStatusContinuation(this.controller, this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to FlowCollector, so a non-null value of any other type
        // throws ClassCastException. The new instance then runs at once with Unit.
        return ((SendingStatusContinuation) (Object) create((FlowCollector) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried by the resume value; Unit passes through.
        ResultKt.throwOnFailure(obj);
        SendStatus status = SendStatus.SENDING;
        MessageController.Companion companion = MessageController.Companion;
        // SENDING is the in-progress status. SendResultCollector and SendFailContinuation set
        // SEND_SUCCESS and SEND_FAIL on the same controller.
        this.controller.updateMessageStatus(this.message, status);
        return Unit.INSTANCE;
    }
}
