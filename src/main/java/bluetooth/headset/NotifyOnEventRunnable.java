/*
 * Posted by ListenerDispatcher.onEvent; when run it passes the captured event value to onEvent of
 * each listener registered with the dispatcher.
 */
package bluetooth.headset;

public final class NotifyOnEventRunnable implements Runnable {
    public final bluetooth.headset.ListenerDispatcher dispatcher;
    public final int value;

    public NotifyOnEventRunnable(bluetooth.headset.ListenerDispatcher dispatcher, int value) {
        this.dispatcher = dispatcher;
        this.value = value;
    }

    public final void run() {

        for (ListenerCallbacks listener : this.dispatcher.listeners) {
            listener.onEvent(this.value);
        }

    }
}
