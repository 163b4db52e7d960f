/*
 * Receives BLE scan results and connects to the requested headset once it advertises the expected
 * service UUID. Results are ignored while service.scanning is false, and so are those without a
 * scan record or service list. Any device advertising that UUID moves the service to state 5, but
 * only the one whose address matches service.device is connected, after the scan is stopped.
 */
package bluetooth.headset;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public final class ScanResultHandler extends ScanCallback {

  public final HeadsetImpl service;
  
  public ScanResultHandler(HeadsetImpl service) {
      this.service = service;
  }

  @Override
  public final void onScanResult(final int callbackType, final ScanResult result) {

    // Results can still be delivered after a stop has been requested; this flag turns them away.
    if (!service.scanning) {
        Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Scanning race condition - scanning has been ordered to stop, not scanning but still get a result");
        return;
    }

    BluetoothDevice handsetDevice = result.getDevice();
    ScanRecord scanRecord = result.getScanRecord();
    if (scanRecord == null) {
        Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Scan record is null");
    }
    else {
       List<ParcelUuid> uuids = scanRecord.getServiceUuids();
       if (uuids != null) {
         Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Found services" + uuids.size());
         for (int i = 0; i < uuids.size(); i++) {
             // Each advertised service UUID is compared with this fixed one; a match on any entry
             // is enough.
             if (uuids.get(i).getUuid().compareTo(UUID.fromString("95665a00-8704-11e5-960c-0002a5d5c51b")) == 0) {
                 Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Found BPService on device  " + handsetDevice.getName());
                 service.setState(5);
                 // Only connect to the headset that was asked for
                 if (handsetDevice.getAddress().equals(service.device.getAddress())) {
                     // The scan is stopped before bleConnect so no further results arrive while
                     // the connection is being made.
                     if (service.scanning) {
                         service.stopBleScan();
                     }
                     Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "About to bleConnect to " + handsetDevice.getAddress());
                     service.bleConnect(handsetDevice);
                 }
             }
         }
       }
    }
  }
}
