/*
 * Starts a headset connection on the thread that runs it: it first waits for the adapter to report
 * the headset profile connected, then resets per-connection fields on the service and branches on
 * connectMethod. Methods 0 and 1 check the Android 12+ connect permission and request a headset
 * profile proxy, whose result arrives in ClassicProfileListener; method 2 hands over to
 * connectBLE. Errors are reported through service.listener after the state is set to disconnected.
 */
package bluetooth.headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.util.Log;

public final class ConnectTask implements Runnable {

    public final HeadsetImpl service;

    /**
     * Set to 0 by the constructor and copied into the service once the wait ends.
     */
    public final int connectMethod; // connect method applied to the headset

    public ConnectTask(HeadsetImpl service) {

        this.service = service;
        this.connectMethod = 0;
    }

    public final void run() {

        long start = System.currentTimeMillis();
        // Polls every 100 ms for up to 8 s, blocking the running thread; for example, a headset
        // reported connected on the fifth check ends the wait after about 400 ms. The connect goes
        // ahead whether or not the headset was seen.
        long limitMillisecs = 8000;
        boolean headsetLoch = false;

        while (!headsetLoch && System.currentTimeMillis() - start < limitMillisecs) {

            BluetoothAdapter mA = BluetoothAdapter.getDefaultAdapter();
            if (null!=mA) {
                if (BluetoothProfile.STATE_CONNECTED == mA.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    headsetLoch = true;
                }
            }
            if (!headsetLoch) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt only ends the current sleep; the loop keeps polling until the
                    // limit.
                    e.printStackTrace();
                }
            }
        }
        Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Time spent waiting= " + (System.currentTimeMillis() - start) + " and headset found is " + headsetLoch);

        service.connectMethod = this.connectMethod;
        // Values learned from a previous headset are wiped so none of them carry over into this
        // connection.
        service.enterpriseValues.clear();
        service.proximity = -1;
        service.firmwareVersion = "";
        service.deviceName = "";

        Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl","connect called with connectMethod " + service.connectMethod);

        switch (service.connectMethod) {
            case 0:
            case 1:
            {
                service.disconnectPending = false;
                // On API 31 and above the classic path needs BLUETOOTH_CONNECT; without it error
                // 12 is reported and nothing else is attempted.
                if (Build.VERSION.SDK_INT >= 31) {
                    Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "S Classic Permissions");
                    boolean connectPermission = service.hasPermission("android.permission.BLUETOOTH_CONNECT");
                    Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Connect permission " + connectPermission);
                    if (!connectPermission) {
                        Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Classic Connect requires BLUETOOTH_CONNECT in Android 12+");
                        service.setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                        service.listener.onError(12);
                        return;
                    }
                }

                // Cancels any classic timeout still pending; ClassicProfileListener arms a fresh
                // one once the headset is found.
                service.cancelClassicTimeout();

                Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "In connectClassic()");

                service.gattConnected = false;
                service.modePending = false;

                BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
                // A missing or switched-off adapter ends the attempt with error 2.
                if ((null != bta) && bta.isEnabled()) {
                    ClassicProfileListener profileListener = new ClassicProfileListener(service);
                    // Returns immediately; the listener receives the headset proxy later
                    bta.getProfileProxy(service.context, profileListener, BluetoothProfile.HEADSET);
                } else {
                    service.setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                    service.listener.onError(2);
                }
                break;
            }
            case 2:
            {
                Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "fail reason - calling connectBLE from connect()");
                service.connectBLE();
            }
            break;

            default:
            {
                break;
            }
        }
    }

}
