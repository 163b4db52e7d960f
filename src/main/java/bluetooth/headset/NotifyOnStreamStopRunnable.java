/*
 * Posted by ListenerDispatcher.onStreamStop; when run it calls onStreamStop on each listener
 * registered with the dispatcher at that moment.
 */
package bluetooth.headset;

public final class NotifyOnStreamStopRunnable implements Runnable {
    public final bluetooth.headset.ListenerDispatcher dispatcher;

    public NotifyOnStreamStopRunnable(ListenerDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run() {

        for (ListenerCallbacks listener : this.dispatcher.listeners) {
            listener.onStreamStop();
        }

    }
}
