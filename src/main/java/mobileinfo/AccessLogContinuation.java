/*
 * Keeps the state of a suspended MobileInfoSender.sendAccessLog call so that work can continue
 * after it suspends. The state is the sender, a string value, the result it was resumed with and a
 * resume label.
 */
package mobileinfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.rennedex.works.feature.admin.mobileInfo.MobileInfoSender", f = "MobileInfoSender.kt", l = {67}, m = "sendAccessLog")
public final class AccessLogContinuation extends ContinuationImpl {
    public MobileInfoSender savedSender;
    public String data;
    public Object result;
    public int label;
    public final MobileInfoSender sender;

    public AccessLogContinuation(MobileInfoSender MobileInfoSender, Continuation<? super AccessLogContinuation> continuation) {
        super((Continuation) continuation);
        this.sender = MobileInfoSender;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        this.result = it;
        // Sets the top bit of label while keeping its lower bits, then re-enters sendAccessLog
        // with this same object.
        this.label = label | 0x80000000;
        return this.sender.sendAccessLog(this);
    }
}
