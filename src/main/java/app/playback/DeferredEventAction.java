/*
 * Holds a listener, an event type and a time so that a ListenerSet can replay them later, handing
 * the stored values to each EventSink's onEvent.
 */
package app.playback;

import com.google.android.exoplayer2.util.ListenerSet;

public final class DeferredEventAction implements ListenerSet.Event {
    public final EventSink.Listener target;
    public final int type;
    public final long timeMillis;

    // The last argument is accepted but not stored.
    public DeferredEventAction(EventSink.Listener listener, int type, long timeMillis, long unusedMillis) {
        this.target = listener;
        this.type = type;
        this.timeMillis = timeMillis;
    }

    @Override
    public final void invoke(Object listener) {
        // A registered listener that is not an EventSink throws ClassCastException here.
        EventSink eventSink = (EventSink) listener;
        int type = this.type;
        long timeMillis = this.timeMillis;
        eventSink.onEvent(this.target, type, timeMillis);
    }
}
