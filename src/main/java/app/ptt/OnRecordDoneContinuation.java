/*
 * Keeps PttEngine.onRecordDone's state while it is suspended: the resume value in result, the
 * engine in cachedEngine and the step to go on from in label. invokeSuspend records the value and
 * calls onRecordDone again with this object.
 */
package app.ptt;

import com.rennedex.works.feature.ptt.PttEngine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.rennedex.works.feature.ptt.PttEngine", f = "PttEngine.kt", l = {302, 303}, m = "onRecordDone")
public final class OnRecordDoneContinuation extends ContinuationImpl {
    public Object result;
    public PttEngine cachedEngine;
    public int label;

    public final PttEngine engine;

    public OnRecordDoneContinuation(PttEngine $engine, Continuation<? super OnRecordDoneContinuation> $completion) {
        super((Continuation) $completion);
        this.engine = $engine;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // marks this continuation as resumed
        this.label |= Integer.MIN_VALUE;
        // The static form takes the engine as an explicit argument.
        return PttEngine.onRecordDone(this.engine, this);
    }
}
