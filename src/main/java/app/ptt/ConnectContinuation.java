/*
 * Keeps PttEngine.connect's state while it is suspended: the resume value in result, the locals
 * reconnecting, timeout, startTime, endpoint and secure, the engine in cachedEngine, and the step
 * to go on from in label. invokeSuspend records the value and calls connect again with this
 * object.
 */
package app.ptt;

import com.rennedex.works.feature.ptt.PttEngine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.rennedex.works.feature.ptt.PttEngine", f = "PttEngine.kt", l = {74, 75, 77}, m = "connect")
public final class ConnectContinuation extends ContinuationImpl {
    public Object result;
    public boolean reconnecting;
    public long timeout;
    public long startTime;
    public String endpoint;
    public PttEngine cachedEngine;
    public boolean secure;
    // The sign bit set in invokeSuspend lets connect tell its own resumed continuation from a
    // caller's.
    public int label;

    public final PttEngine engine;

    public ConnectContinuation(PttEngine $engine, Continuation<? super ConnectContinuation> $completion) {
        super((Continuation) $completion);
        this.engine = $engine;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // marks this continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.engine.connect(0L, 0L, null, null, this);
    }
}
