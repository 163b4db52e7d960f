package bluetooth.headset;

/**
 * A PTT headset as the app's device handlers use it: connecting and disconnecting, the SDK mode in
 * which the headset hands its button to the app, the values read from it, and its listeners.
 */
public interface Headset {
    int getConnectionState();

    void connect();

    void disconnect();

    void enableSDKMode();

    void disableSDKMode();

    boolean sdkModeEnabled();

    String appName();

    String appKey();

    void addListener(ListenerCallbacks listener);

    void removeListener(ListenerCallbacks listener);
}
