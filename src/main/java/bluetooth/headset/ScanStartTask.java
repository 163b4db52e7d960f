/*
 * Starts the filtered BLE scan that BleProfileListener schedules 2 s after setting it up, with
 * results going to service.scanCallback. If the scanner throws IllegalStateException, scanning is
 * cleared and error 2 is reported.
 */
package bluetooth.headset;

import android.bluetooth.le.ScanSettings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ScanStartTask implements Runnable {
    public final HeadsetImpl service;

    public final ScanSettings settings;

    public final List filters;

    public ScanStartTask(HeadsetImpl service, ArrayList filters, ScanSettings settings) {
        this.service = service;
        this.filters = filters;
        this.settings = settings;
    }

    public final void run() {
        {
            Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "starting scan");
            try {
                Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Scan in the trycatch");
                // Uses whatever bleScanner and scanCallback the service holds when this runs, not
                // when the task was posted.
                this.service.bleScanner.startScan(this.filters, this.settings, this.service.scanCallback);
            } catch (IllegalStateException e) {
                Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Catch in the trycatch");
                this.service.scanning = false;
                this.service.listener.onError(2);
            }
        }
    }
}
