package bluetooth.headset;

/**
 * Runs on the dispatcher's handler thread and passes the released button to every registered
 * listener.
 */
public final class NotifyOnVolumeRunnable implements Runnable {
    public final bluetooth.headset.ListenerDispatcher dispatcher;
    public final int value;

    public NotifyOnVolumeRunnable(ListenerDispatcher dispatcher, int value) {
        this.dispatcher = dispatcher;
        this.value = value;
    }

    public final void run() {

        for (ListenerCallbacks listener : this.dispatcher.listeners) {
            listener.onButtonUp(this.value);
        }

    }
}
