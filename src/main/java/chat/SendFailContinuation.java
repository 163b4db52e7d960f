/*
 * Three-argument suspend lambda that sets the captured message's status to SEND_FAIL through the
 * controller. Its first two arguments do not affect the result, and it completes without
 * suspending.
 */
package chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import com.rennedex.works.feature.message.chat.data.message.ChatMessage;
import com.rennedex.works.feature.message.chat.data.message.SendStatus;

// Suspend lambda for MessageController.sendMessage that marks the message as failed.
@DebugMetadata(c = "com.rennedex.works.feature.message.chat.engine.MessageController$sendMessage$3", f = "MessageController.kt", l = {}, m = "invokeSuspend")
public final class SendFailContinuation extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final ChatMessage message;
    public final MessageController controller;

    public SendFailContinuation(MessageController controller, ChatMessage message, Continuation<? super SendFailContinuation> continuation) {
        super(3, (Continuation) continuation);
        this.controller = controller;
        this.message = message;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Only the third argument is used, as the continuation. A new instance holding the same
        // controller and message runs immediately with Unit.
        return new SendFailContinuation(this.controller, this.message, (Continuation) obj3).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // On this invoke path the resume value is Unit, so nothing is thrown.
        ResultKt.throwOnFailure(obj);
        SendStatus status = SendStatus.SEND_FAIL;
        MessageController.Companion companion = MessageController.Companion;
        // Always updates the message captured at construction, not anything passed to invoke.
        this.controller.updateMessageStatus(this.message, status);
        return Unit.INSTANCE;
    }
}
