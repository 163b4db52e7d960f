/*
 * Handles the system's profile proxy callback for a BLE headset connection: it picks the headset
 * out of the proxy, then either connects over GATT to a matching device that is already connected
 * or starts a timed scan filtered on its address. Failure paths set the service to disconnected
 * and report an error code through service.listener. The proxy is closed on every return path of
 * onServiceConnected, since only the device it yields is kept. The scan path relies on shared
 * HeadsetImpl state: device, scanning, bleScanner and the bleTimeout queued on bleHandler.
 */
package bluetooth.headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BleProfileListener implements BluetoothProfile.ServiceListener {

    public final HeadsetImpl service;

    public BleProfileListener(HeadsetImpl service) {
        this.service = service;
    }

    public final void onServiceConnected(int profile, BluetoothProfile proxy) {

        // findHeadset picks the headset from the proxy; null means none was found, which is
        // reported as error 5 after the state is set to disconnected.
        BluetoothDevice device = service.findHeadset(profile, proxy);

        if (null == device) {
            Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "connectBLEDoIt Proxy object not found");
            service.setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
            service.listener.onError(5);
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
            return;
        }

        service.device = device;

        // A device whose name appears in HeadsetImpl.supportedNames is turned away here with error
        // 7 and the proxy closed; any other name, including null, goes on.
        boolean isBadVersion = Arrays.asList(HeadsetImpl.supportedNames).contains(service.device.getName());
        if (isBadVersion) {
            Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Headset needs new firmware");
            service.setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
            service.listener.onError(7);
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
            return;
        }

        // Does it exist in the connected device list? If so just connect

        BluetoothDevice btHeadsetDevice = service.device;
        BluetoothManager bm = (BluetoothManager) service.context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (bm != null) {

            // Entries are matched to the headset by address string, not by object identity, so a
            // different BluetoothDevice instance for the same headset still matches.
            List<BluetoothDevice> devices = bm.getConnectedDevices(BluetoothProfile.GATT);

            Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Devices found " + devices.size());

            for (int i = 0; i < devices.size(); i++) {

                if (devices.get(i).getAddress().equals(btHeadsetDevice.getAddress())) {
                    Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Connecting to already connected device  " + devices.get(i).getName());
                    // Found an already connected device
                    service.bleHandler.removeCallbacks(service.bleTimeout);
                    service.bleConnect(devices.get(i));
                    // State 3 marks the direct-connect path; the scan path below sets state 4
                    // instead.
                    service.setState(3);
                    // We don't need to hold onto this, let go of it now ...
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    return;
                }
            }

        } else {
            // With no BluetoothManager the connected-device check is skipped and the code falls
            // through to scanning.
            Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "bm is NULL !");
        }

        // Nope, so scan for it
        service.setState(4);
        service.stopBleScan();
        // Timing from this point: the scan starts at 2 s and stops at 20 s, so it runs about 18 s,
        // and this 23 s timeout fires about 3 s after the stop unless it is removed from
        // bleHandler first.
        service.bleHandler.postDelayed(service.bleTimeout, 23000); // 23 seconds timeout

        // Set before the scan starts; ScanResultHandler drops every result while this flag is
        // false.
        service.scanning = true;
        ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
        settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        ScanSettings settings = settingsBuilder.build();

        ArrayList<ScanFilter> filters = new ArrayList<ScanFilter>();
        Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Creating filter for device " + service.device.getAddress());
        // Filtering on the headset's address makes the scanner report only that device's
        // advertisements.
        ScanFilter filter = new ScanFilter.Builder().setDeviceAddress(service.device.getAddress()).build();
        filters.add(filter);

        BluetoothLeScanner s;
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        s = ba.getBluetoothLeScanner();
        service.bleScanner = s;

        // Start scanning after 2 seconds and stop after 20 seconds
        new Handler(Looper.getMainLooper()).postDelayed(new ScanStartTask(service, filters, settings), 2000);
        // Both delays count from now, and both tasks go to a main-looper Handler rather than
        // bleHandler, so removing callbacks from bleHandler does not cancel them.
        new Handler(Looper.getMainLooper()).postDelayed(new ScanStopTask(service), 20000);

        // We don't need to hold onto this, let go of it now ...
        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
    }

    /**
     * Losing the proxy service is reported as error 9 after the state is set to disconnected.
     */
    public final void onServiceDisconnected(int profile) {
        service.setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
        service.listener.onError(9);
    }
}
