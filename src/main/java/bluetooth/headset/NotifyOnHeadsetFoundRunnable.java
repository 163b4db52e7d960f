/*
 * Posted by ListenerDispatcher.onHeadsetFound; run casts the Object field to ListenerDispatcher,
 * throwing ClassCastException for any other type, then calls onHeadsetFound on each listener.
 */
package bluetooth.headset;

public final class NotifyOnHeadsetFoundRunnable implements Runnable {
    public final Object dispatcher;

    public NotifyOnHeadsetFoundRunnable(Object dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run() {

        for (ListenerCallbacks listener : ((bluetooth.headset.ListenerDispatcher) this.dispatcher).listeners) {
            listener.onHeadsetFound();
        }

    }
}
