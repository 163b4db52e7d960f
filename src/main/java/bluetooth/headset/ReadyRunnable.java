package bluetooth.headset;

/**
 * Kind 0 notifies every dispatcher listener through onReady. The other kind that shared this class
 * was a private lambda of Material's time picker, which the library runs itself.
 */
public final class ReadyRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ReadyRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        switch (kind) {
            case 0:
                for (ListenerCallbacks listener : ((ListenerDispatcher) this.target).listeners) {
                    listener.onReady();
                }
                break;
            default:
                break;
        }
    }
}
