/*
 * Callback contract for headset events; ListenerDispatcher implements it and forwards each call to
 * every registered implementation on its handler's thread.
 */
package bluetooth.headset;

public interface ListenerCallbacks {
    void onReady();
    void onCallState(int callState);
    void onButtonUp(int button);
    void onMute(int mute);
    void onButtonDown(int button);
    void onEvent(int event);
    void onStreamStop();
    void onHeadsetFound();
    void onError(int errorValue);
    void onProfile(int status);
    void onAudioStart();
    void onTimeout(int timeout);
    void onSignal(int signal);
    void onDisconnect();
}
