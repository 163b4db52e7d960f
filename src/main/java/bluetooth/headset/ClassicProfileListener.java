/*
 * Receives the headset profile proxy for a Bluetooth Classic connection and, once the headset is
 * identified, keeps the proxy in service.headsetProxy, registers receivers, arms the classic
 * timeout and sends an INIT vendor-specific result code. Failures set the connected state to
 * disconnected and report an error code through service.listener. A separate branch covers the
 * case where the adapter reports the headset profile connected while the proxy lists no devices.
 */
package bluetooth.headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.util.Log;

import java.util.Arrays;

public final class ClassicProfileListener implements BluetoothProfile.ServiceListener {

    public final HeadsetImpl service;

    public ClassicProfileListener(HeadsetImpl service) {

        this.service = service;
    }

    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "In onServiceConnected()");

        // Cleared first so headsetProxy is only non-null after a headset has been identified
        // below.
        service.headsetProxy = null;
        Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "getConnectedDevices()" + proxy.getConnectedDevices().size());

        // True when the proxy lists no connected devices at all.
        boolean connectedToHopefullyTheBHeadset = proxy.getConnectedDevices().size() == 0;

        boolean isActuallyConnected = false;

        BluetoothAdapter mA = BluetoothAdapter.getDefaultAdapter();
        if (null!=mA) {
            // Adapter-wide state of the headset profile, used to tell an empty proxy list apart
            // from no headset being connected.
            isActuallyConnected = (BluetoothProfile.STATE_CONNECTED == mA.getProfileConnectionState(BluetoothProfile.HEADSET));
        }

        // The proxy lists no connected devices although the headset profile is connected:
        // this happens when running inside a work profile
        if (connectedToHopefullyTheBHeadset && isActuallyConnected) {

            android.os.Process.myUserHandle();
            UserManager um = (UserManager) service.context.getSystemService(Context.USER_SERVICE);
            // Only a managed profile on API 30 or above is handled; in any other case with this
            // mismatch the callback returns with no state change, no error and the proxy left
            // open.
            if (um != null && Build.VERSION.SDK_INT >= 30 && um.isManagedProfile()) {
                Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Work Profile bug found - could not find any connected devices");
                Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Initialising for receipt of AT commands anyway");
                HeadsetImpl.registerClassicReceivers(service);// We still want a receiver to catch the AT commands!
                // With no device to talk to, disconnectPending is set and error 14 is reported,
                // while the receivers registered just above stay in place.
                service.disconnectPending = true;
                service.listener.onError(14);
                service.setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
            }
        } else {

            BluetoothDevice device = service.findHeadset(profile, proxy);

            if (null == device) {
                Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "No headset Found in Proxy");
                Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "connectClassic Proxy object not found");
                // The proxy is closed only on this failure path; on success it is kept as
                // headsetProxy for later vendor-specific commands.
                if (null != mA) {
                    mA.closeProfileProxy(profile, proxy);
                }
                service.setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                service.listener.onError(5);
                return;
            }

            Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Setting mHfpDevice to Stashed");
            service.device = device;
            service.headsetAddress = device.getAddress();
            service.headsetProxy = (BluetoothHeadset) proxy;

            service.deviceName = device.getName();
            // Same name check as the BLE path: a name in HeadsetImpl.supportedNames ends the
            // attempt with error 7.
            boolean isBadVersion = Arrays.asList(HeadsetImpl.supportedNames).contains(service.device.getName());
            if (isBadVersion) {
                Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "Headset needs new firmware");
                service.setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                service.listener.onError(7);
                return;
            }

            Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "About to connect using BT Classic");
            service.setState(8);

            // Receivers and the classic timeout are set up before the wake-up sound and the INIT
            // code, so both are already active once INIT is sent.
            HeadsetImpl.registerClassicReceivers(service);
            service.scheduleClassicTimeout();

            Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "vjwakeup for state/init");
            service.playWakeUpSound();

            BluetoothDevice btHeadsetDevice = service.device;
            // Sends the unsolicited result code +ANDROID with argument BP,INIT to the headset; a
            // false return is only logged and raises no error.
            boolean isVSPSent = service.headsetProxy.sendVendorSpecificResultCode(btHeadsetDevice, "+ANDROID", "BP,INIT");

            Log.d("com.blueparrott.blueparrottsdk.BPHeadsetImpl", "VSP init Sent = " + isVSPSent);
        }
    }

    public final void onServiceDisconnected(int profile) {
        service.setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
        service.listener.onError(9);
    }
}
