package app.playback;

/**
 * Receives playback events: each names the listener it concerns, a type code and a time in
 * milliseconds.
 */
public interface EventSink {
    void onEvent(Listener target, int type, long timeMillis);

    /**
     * The party an event concerns.
     */
    interface Listener {
    }
}
