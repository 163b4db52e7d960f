/*
 * Fans each headset callback out to every registered listener by posting a small runnable to its
 * handler, so listeners run on that handler's thread rather than the caller's, in posting order.
 * Each runnable reads the listener set when it runs, not when it is posted, so a listener added in
 * between still gets the event.
 */
package bluetooth.headset;

import android.os.Handler;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerDispatcher implements ListenerCallbacks {

    /**
     * A concurrent set: duplicates collapse to one registration, and listeners can be added or
     * removed while a runnable is iterating without a ConcurrentModificationException.
     */
    public final Set<ListenerCallbacks> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Bound to the looper of the thread that constructs the dispatcher, which therefore must have
     * one.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onReady() {
        handler.post(new ReadyRunnable(0, this));
    }

    @Override
    public final void onCallState(int state) {

        handler.post(new NotifyOnCallStateRunnable(this, state));
    }

    @Override
    public final void onButtonUp(int v) {

        // NotifyOnVolumeRunnable delivers this value to each listener's onButtonUp.
        handler.post(new NotifyOnVolumeRunnable(this, v));
    }

    @Override
    public final void onMute(int state) {

        handler.post(new NotifyOnMuteRunnable(this, state));
    }

    @Override
    public final void onButtonDown(int buttonType) {

        handler.post(new NotifyOnButtonRunnable(this, buttonType));
    }

    @Override
    public final void onEvent(int event) {

        handler.post(new NotifyOnEventRunnable(this, event));
    }

    @Override
    public final void onStreamStop() {

        handler.post(new NotifyOnStreamStopRunnable(this));
    }

    @Override
    public final void onHeadsetFound() {

        handler.post(new NotifyOnHeadsetFoundRunnable(this));
    }

    @Override
    public final void onError(int code) {

        handler.post(new NotifyOnErrorRunnable(this, code));
    }

    @Override
    public final void onProfile(int which) {

        handler.post(new NotifyOnProfileRunnable(this, which));
    }

    @Override
    public final void onAudioStart() {

        handler.post(new NotifyOnAudioStartRunnable(this));
    }

    @Override
    public final void onTimeout(int what) {

        handler.post(new NotifyOnTimeoutRunnable(this, what));
    }

    @Override
    public final void onSignal(int level) {

        handler.post(new NotifyOnSignalRunnable(this, level));
    }

    @Override
    public final void onDisconnect() {
        handler.post(new DisconnectRunnable(0, this));
    }
}
