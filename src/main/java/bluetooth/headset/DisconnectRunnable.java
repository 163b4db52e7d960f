package bluetooth.headset;

import app.playback.EventSink;
import playback.PlaybackController;
import app.playback.ServiceLoaderAdapter;

/**
 * One runnable for two targets. Kind 0 casts target to ListenerDispatcher, and any other kind
 * casts it to PlaybackController.
 */
public final class DisconnectRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DisconnectRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        switch (kind) {
            case 0:
                for (ListenerCallbacks listener : ((ListenerDispatcher) target).listeners) {
                    listener.onDisconnect();
                }
                break;
            // A target of the wrong type for its kind throws ClassCastException when run.
            default:
                PlaybackController controller = (PlaybackController) target;
                EventSink.Event event = controller.createEvent();
                controller.dispatchEvent(event, 1028, new ServiceLoaderAdapter(event));
                // The queue is flushed only after the event has been dispatched.
                controller.playbackQueue.flush();
                break;
        }
    }
}
