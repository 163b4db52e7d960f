/*
 * Posted by ListenerDispatcher.onTimeout; when run it passes the captured timeout value to
 * onTimeout of each listener registered with the dispatcher.
 */
package bluetooth.headset;

public final class NotifyOnTimeoutRunnable implements Runnable {
    public final bluetooth.headset.ListenerDispatcher dispatcher;
    public final int value;

    public NotifyOnTimeoutRunnable(ListenerDispatcher dispatcher, int value) {
        this.dispatcher = dispatcher;
        this.value = value;
    }

    public final void run() {

        for (ListenerCallbacks listener : this.dispatcher.listeners) {
            listener.onTimeout(this.value);
        }

    }
}
