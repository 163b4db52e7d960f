package bluetooth.headset;

/**
 * Kind 0 casts target to ListenerDispatcher and tells its listeners of the disconnect. The other
 * kind that shared this class was a private lambda of ExoPlayer's analytics collector (the player's
 * release event), which the library runs itself.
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
            default:
                break;
        }
    }
}
