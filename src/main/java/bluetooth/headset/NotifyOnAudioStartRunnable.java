/*
 * Posted by ListenerDispatcher.onAudioStart; when run it calls onAudioStart on each listener
 * registered with the dispatcher at that moment.
 */
package bluetooth.headset;

public final class NotifyOnAudioStartRunnable implements Runnable {
    public final bluetooth.headset.ListenerDispatcher dispatcher;

    public NotifyOnAudioStartRunnable(ListenerDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run() {

        for (ListenerCallbacks listener : this.dispatcher.listeners) {
            listener.onAudioStart();
        }

    }
}
