package bluetooth.headset;

/**
 * Runs on the dispatcher's handler thread and passes the pressed button to every registered
 * listener.
 */
public final class NotifyOnButtonRunnable implements Runnable {
    public final bluetooth.headset.ListenerDispatcher dispatcher;
    public final int value;

    public NotifyOnButtonRunnable(ListenerDispatcher dispatcher, int value) {
        this.dispatcher = dispatcher;
        this.value = value;
    }

    public final void run() {

        for (ListenerCallbacks listener : this.dispatcher.listeners) {
            listener.onButtonDown(this.value);
        }

    }
}
