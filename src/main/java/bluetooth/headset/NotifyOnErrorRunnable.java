/*
 * Posted by ListenerDispatcher.onError; when run it passes the captured error code to onError of
 * each listener registered with the dispatcher.
 */
package bluetooth.headset;

public final class NotifyOnErrorRunnable implements Runnable {
    public final bluetooth.headset.ListenerDispatcher dispatcher;
    public final int value;

    public NotifyOnErrorRunnable(ListenerDispatcher dispatcher, int value) {
        this.dispatcher = dispatcher;
        this.value = value;
    }

    public final void run() {

        for (ListenerCallbacks listener : this.dispatcher.listeners) {
            listener.onError(this.value);
        }

    }
}
