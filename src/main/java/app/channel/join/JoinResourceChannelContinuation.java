package app.channel.join;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.jvm.functions.Function0;

@DebugMetadata(
        c = "com.rennedex.works.feature.message.channel.join.MessageChannelJoiner",
        f = "MessageChannelJoiner.kt",
        l = {37, 40},
        m = "joinResourceChannel"
)
public final class JoinResourceChannelContinuation extends ContinuationImpl {
    public Object suspendResult;
    public int stateFlags;
    public CoroutineScope scope;
    public final MessageChannelJoiner owner;
    public Object resourceChannel;
    public Function0 channelData;
    public Object channelResult;

    public JoinResourceChannelContinuation(MessageChannelJoiner owner, Continuation<? super JoinResourceChannelContinuation> completion) {
        super((Continuation) completion);
        this.owner = owner;
    }

    // Stores the resumed value for the state machine in joinResource.
    @Override
    public final Object invokeSuspend(Object result) {
        this.suspendResult = result;
        // Setting the sign bit tells joinResource that this call resumes a suspended run
        // rather than starting a new one. The null arguments are ignored because the state is
        // restored from this object's fields.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.joinResource(null, null, null, this);
    }
}
