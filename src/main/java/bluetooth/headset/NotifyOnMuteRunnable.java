/*
 * Posted by ListenerDispatcher.onMute; when run it passes the captured mute state to onMute of
 * each listener registered with the dispatcher.
 */
package bluetooth.headset;

public final class NotifyOnMuteRunnable implements Runnable {
    public final bluetooth.headset.ListenerDispatcher dispatcher;
    public final int value;

    public NotifyOnMuteRunnable(ListenerDispatcher dispatcher, int value) {
        this.dispatcher = dispatcher;
        this.value = value;
    }

    public final void run() {

        for (ListenerCallbacks listener : this.dispatcher.listeners) {
            listener.onMute(this.value);
        }

    }
}
