/*
 * Stops the BLE scan 20 s after BleProfileListener set it up and clears service.scanning whether
 * or not stopScan throws IllegalStateException, so any later results are ignored.
 */
package bluetooth.headset;

import android.util.Log;

public final class ScanStopTask implements Runnable {

    public final bluetooth.headset.HeadsetImpl service;

    public ScanStopTask(HeadsetImpl service) {
        this.service = service;
    }

    public final void run() {
        try {
            Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "stopScan in the trycatch");
            this.service.bleScanner.stopScan(this.service.scanCallback);
            this.service.scanning = false;
        } catch (IllegalStateException e) {
            Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Catch in the trycatch for stopscan");
            this.service.scanning = false;
        }
    }
}
