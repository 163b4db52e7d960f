/*
 * Keeps the suspended state of a MediaButtonManager call between suspensions. result holds the
 * value the call is resumed with, label holds its resume point, and mediaSession is a slot for a
 * session. When resumed, invokeSuspend re-enters MediaButtonManager.syncPlaybackState with this
 * same object.
 */
package app.audio;

import android.support.v4.media.session.MediaSessionCompat;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.rennedex.works.feature.device.common.MediaButtonManager", f = "MediaButtonManager.kt", l = {82, 85}, m = "onKeyPlayPauseOneKeyEvent")
public final class OneKeyPlayPauseContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public MediaSessionCompat mediaSession;
    public final MediaButtonManager manager;

    public OneKeyPlayPauseContinuation(MediaButtonManager manager, Continuation<? super OneKeyPlayPauseContinuation> completion) {
        super((Continuation) completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Flags the continuation as resumed so the suspend function picks up at the saved label
        this.label |= Integer.MIN_VALUE;
        // Handing back this frame lets the call continue from label, and its return value, which
        // may be COROUTINE_SUSPENDED, goes straight to the resumer.
        return MediaButtonManager.syncPlaybackState(this.manager, this);
    }
}
