/*
 * Keeps the suspended state of a MediaButtonManager call. result stores the resume value, label
 * stores the resume point, and mediaSession is a session slot. invokeSuspend re-enters
 * MediaButtonManager.togglePlayback with this object, so the call carries on instead of starting
 * again.
 */
package app.audio;

import android.support.v4.media.session.MediaSessionCompat;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.rennedex.works.feature.device.common.MediaButtonManager", f = "MediaButtonManager.kt", l = {101, 109}, m = "onKeyPlayPauseEvent")
public final class PlayPauseEventContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public MediaSessionCompat mediaSession;
    public final MediaButtonManager manager;

    // completion is the caller's frame, and ContinuationImpl resumes it once the call finishes.
    public PlayPauseEventContinuation(MediaButtonManager manager, Continuation<? super PlayPauseEventContinuation> completion) {
        super((Continuation) completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Flags the continuation as resumed so the suspend function picks up at the saved label
        this.label |= Integer.MIN_VALUE;
        return MediaButtonManager.togglePlayback(this.manager, this);
    }
}
