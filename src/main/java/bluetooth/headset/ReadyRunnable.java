package bluetooth.headset;

/**
 * Kind 0 notifies every dispatcher listener through onReady. Any other kind expects a c_2 target
 * and calls its h().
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
                com.google.android.material.timepicker.c_2 component =
                        (com.google.android.material.timepicker.c_2) target;
                component.h();
                break;
        }
    }
}
