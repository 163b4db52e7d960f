/*
 * Keeps PttEngine.connectWebSocket's state while it is suspended: the resume value in result, the
 * engine in cachedEngine, and in label the step to go on from. invokeSuspend records the value and
 * calls connectWebSocket again with this object.
 */
package app.ptt;

import com.rennedex.works.feature.ptt.PttEngine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.rennedex.works.feature.ptt.PttEngine", f = "PttEngine.kt", l = {150, 151}, m = "connectWebSocket")
public final class ConnectWebSocketContinuation extends ContinuationImpl {
    public Object result;
    public PttEngine cachedEngine;
    public int label;

    public final PttEngine engine;

    public ConnectWebSocketContinuation(PttEngine $engine, Continuation<? super ConnectWebSocketContinuation> $completion) {
        super((Continuation) $completion);
        this.engine = $engine;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // marks this continuation as resumed
        this.label |= Integer.MIN_VALUE;
        PttEngine.Companion companion = PttEngine.Companion;
        // Passing this object lets connectWebSocket continue from label rather than start over.
        return this.engine.connectWebSocket(0L, null, this);
    }
}
