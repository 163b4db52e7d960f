package chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Continuation for MessageController.onKickByTimeout.
@DebugMetadata(c = "com.rennedex.works.feature.message.chat.engine.MessageController", f = "MessageController.kt", l = {680, 685,
        686}, m = "onKickByTimeout")
public final class KickTimeoutContinuation extends ContinuationImpl {
    public final MessageController controller;
    public MessageController chatController;
    public Object content;
    public int label;

    public KickTimeoutContinuation(MessageController controller, Continuation<? super KickTimeoutContinuation> continuation) {
        super((Continuation) continuation);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.content = obj;
        // Setting the sign bit tells pollPttSuspend it is being resumed, so it clears the bit and
        // continues from label with these saved fields instead of creating a new continuation.
        this.label |= Integer.MIN_VALUE;
        return this.controller.pollPttSuspend(this);
    }
}
