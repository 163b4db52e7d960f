package bluetooth.headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import useragent.ServerEnvironment;

/**
 * Most state is held in public, non-volatile fields that are written from GATT callbacks,
 * broadcast receivers, handler runnables and the threads started by connect and sendLogAsync; only
 * setConnectedState takes a lock.
 */
public final class HeadsetImpl implements Headset {
    private static final String TAG = "com.blueparrott.blueparrottsdk.BPHeadsetImpl";

    /**
     * Target of the classic vendor result codes and the address that VendorEventReceiver compares
     * ACL disconnects against; bleConnect takes its device as a parameter instead.
     */
    public BluetoothDevice device;
    /**
     * Holds one of the BluetoothProfile STATE_ constants; apart from the constructor, only
     * setConnectedState writes it, and getConnectionState returns it.
     */
    public int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    /**
     * Fallback base URL returned by headsetLogServer when no local server URL is configured.
     */
    private static final String HEADSET_DOMAIN = "https://headset-logs.example";

    /**
     * The open GATT client; bleConnect replaces and closes any earlier one, and the disconnect
     * callback closes it and sets it to null.
     */
    public BluetoothGatt gatt;

    /**
     * Filled from the GATT device when the connection comes up and posted as headset_uid in the
     * remote log.
     */
    public String headsetAddress;

    /**
     * Also filled on GATT connect; sendRemoteLog takes the firmware from its suffix when
     * firmwareVersion is empty.
     */
    public String deviceName;

    /**
     * Marks that no proximity reading has arrived yet; the remote log then sends "-1" as sensor_1.
     */
    private static final int proximityDefaultValue = -1;

    public int proximity = proximityDefaultValue;

    /**
     * Raw mode value from the headset; isSdkModeEnabled compares it with MODE_SDK. It is set by
     * GATT reads of the mode characteristic, by classic MODE events and directly by
     * disableSDKMode.
     */
    public int mode;

    // Mode value the headset reports when SDK mode is set
    private static final int MODE_SDK = 2;

    // Mode value written to hand the button back to the headset
    private static final int MODE_DEFAULT = 0;

    /**
     * Matched in findHeadset against the first eight characters of a device address, i.e. its
     * first three colon-separated octets.
     */
    public static final String[] vendorPrefixes =
        new String[]{   "3C:68:16",
                        "00:25:52" };

    public String model;

    /**
     * Cleared by stopBleScan.
     */
    public boolean scanning = false;

    public String appName;

    /**
     * Must equal "sdk", together with mode MODE_SDK, for isSdkModeEnabled to return true.
     */
    public String appKey;

    /**
     * An empty value makes sendRemoteLog fall back to the version suffix of deviceName.
     */
    public String firmwareVersion = "";

    /**
     * Set by the classic branch of setPartnerAppKey while its mode write awaits a reply; the
     * timeouts then report listener.onMute(3) instead of onError(10). connectBLE clears it.
     */
    public boolean modePending;

    /**
     * Chooses which classic end marker completes a mode update: ENDSTATE when false, ENDENTSTATE
     * when true. setPartnerAppKey resets it to false.
     */
    public boolean enterpriseUpdate;

    /**
     * When true, unregisterClassicReceivers skips listener.onDisconnect once and then resets the
     * flag.
     */
    public boolean disconnectPending;

    public final Context context;

    public final Handler handler;

    /**
     * Only compared against CONNECT_METHOD_UNKNOWN, in classicTimeout, to decide whether to fall
     * back to BLE.
     */
    public int connectMethod = CONNECT_METHOD_UNKNOWN;

    private static final int CONNECT_METHOD_UNKNOWN = 0;

    public IntentFilter classicFilter;

    /**
     * True selects the BLE branch in setPartnerAppKey, disableSDKMode, scheduleDisconnect,
     * sendLogAsync and classicTimeout. connectBLE sets it before any GATT link exists, so those
     * branches switch at once even if the permission checks then fail.
     */
    public boolean gattConnected = false;

    /**
     * Used to send vendor result codes on the classic path and closed by
     * unregisterClassicReceivers.
     */
    public BluetoothHeadset headsetProxy = null;

    /**
     * Null means no receiver is registered; registerClassicReceivers only creates and registers
     * one in that case.
     */
    public VendorEventReceiver classicReceiver = null;

    public BluetoothLeScanner bleScanner;

    public final BluetoothGattCallback mGattCallback;

    /**
     * Together with lastEventTime, lets VendorEventReceiver drop a repeated event that arrives
     * within 250 ms.
     */
    public String lastEventKey = "";

    public long lastEventTime = 0L;

    public ScanResultHandler scanCallback;

    public static HeadsetImpl instance;

    /**
     * Fans each callback out to the ListenerCallbacks that addListener puts in its listeners
     * collection.
     */
    public final ListenerDispatcher listener;

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs this
     * object, so classicTimeout runs on that thread.
     */
    public final Handler classicHandler = new Handler();

    // Enterprise configuration values, keyed by config number
    public final ArrayMap<Integer, String> enterpriseValues = new ArrayMap<>();

    // Classic timeout - if we have not seen any messages in this time we trigger a connection timeout
    public final Runnable classicTimeout = new Runnable() {
        @Override
        public void run() {

            // Once the GATT path is active, bleTimeout guards progress instead, so this timeout
            // does nothing.
            if(gattConnected) {
                return;
            }

            Log.d(TAG, "Timed out - killing operations mClassicKillOperations");

            // A classic mode write that got no closing event within the timeout is reported as
            // listener.onMute(3) and then torn down.
            if(modePending) {

                listener.onMute(3);

                scheduleDisconnect();

            } else {
                Log.d(TAG,"mClassicKillOperations We are at 1 with connectMethod" + connectMethod + "  for device " +
                        (device != null ? device.getName() : "null") );
                // Only when no connect method is known and the device name contains none of the
                // listed model substrings is BLE tried next; for example a name containing
                // "B550-XT" goes to the else branch, which marks the headset disconnected, reports
                // error 10 and schedules a disconnect.
                if(connectMethod == CONNECT_METHOD_UNKNOWN &&
                    !device.getName().contains("B350-XT II") &&
                    !device.getName().contains("B450-XT II") &&
                    !device.getName().contains("C300-XT") &&
                    !device.getName().contains("B550-XT") &&
                    !device.getName().contains("M300-XT") &&
                    !device.getName().contains("B650-XT") &&
                    !device.getName().contains("S650-XT")  &&
                    !device.getName().contains("Jabra Perform")
                   ) {
                    Log.d(TAG, "mClassicKillOperations 2 - calling connectBLE from mClassicKillOperations");
                    connectBLE();
                } else {
                    Log.d(TAG, "mClassicKillOperations 3");
                    setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                    listener.onError(10);
                    scheduleDisconnect();
                }
            }
        }
    };

    /**
     * FIFO of pending GATT operations; processNextOperation is the only consumer, and the
     * constructor creates its queue before any callback can enqueue.
     */
    public final MessageQueue opQueue = new MessageQueue();

    /**
     * Removing first keeps at most one pending timeout, so each call moves the deadline to 3000 ms
     * from now: calls at t=0 and t=2000 ms make it fire at t=5000 ms.
     */
    public final void scheduleClassicTimeout() {
        // Reset the classic timeout
        classicHandler.removeCallbacks(classicTimeout);
        classicHandler.postDelayed(classicTimeout, 3000);
    }

    public final void cancelClassicTimeout() {
        classicHandler.removeCallbacks(classicTimeout);
    }

    /**
     * Marks the state DISCONNECTING at once and does the teardown 1000 ms later on handler. With a
     * GATT client, listener.onDisconnect comes from the GATT disconnect callback; without one it
     * is called directly; on the classic path unregisterClassicReceivers makes the call.
     */
    public final void scheduleDisconnect() {
        setConnectedState(BluetoothProfile.STATE_DISCONNECTING);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "Disconnecting in handler");
                if (gattConnected) {
                    Log.d(TAG, "About to disconnect BLE");
                    stopBleScan();
                    if (gatt != null) {
                        Log.d(TAG, "About to disconnect Gatt");
                        gatt.disconnect();
                        setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                    } else {
                        setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                        listener.onDisconnect();
                    }
                } else {
                    Log.d(TAG, "in BPHeadsetImpl disconnect()");
                    unregisterClassicReceivers();
                }
            }
        }, 1000);
    }

    /**
     * Synchronized on this, the same lock that connectBLE holds around its connect steps;
     * getConnectionState reads the field without the lock.
     */
    public final synchronized void setConnectedState(int state) {
        connectionState = state;
        Log.d(TAG, "setConnectedState set to " + state);
    }

    /**
     * Checks the permission for this process's own pid and uid, so the result tells whether the
     * app itself holds it.
     */
    public final boolean hasPermission(String permission) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        return context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks the runtime permissions for this API level, then, under the lock, reports CONNECTING,
     * stops any BLE scan and requests the HEADSET profile proxy; the connection continues from the
     * BleProfileListener that receives that proxy. Every failure sets DISCONNECTED and reports an
     * error code to the listener.
     */
    public final void connectBLE() {
        Log.d(TAG,"in connectBLE");
        gattConnected = true;
        modePending = false;

        int currentapiVersion = Build.VERSION.SDK_INT;

        // From API 31 (S) both BLUETOOTH_CONNECT and BLUETOOTH_SCAN are required; lacking either
        // one reports error 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Log.d(TAG,"S Bluetooth Permissions");
            // Check for bluetooth permissions
            boolean connectPermission = hasPermission("android.permission.BLUETOOTH_CONNECT");
            Log.d(TAG,"Connect permission " + connectPermission);
            boolean scanPermission = hasPermission("android.permission.BLUETOOTH_SCAN");
            Log.d(TAG,"Scan permission " + scanPermission);
            if (!scanPermission || !connectPermission) {
                Log.d(TAG, "BLE Connect requires permission");
                setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                listener.onError(11);
                return;
            }

        } else {
            // Before Android 12 the fine location permission is checked instead
            Log.d(TAG, "Pre S Permissions" + currentapiVersion);
            if (!hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                Log.d(TAG, "BLE Connect requires permission");
                setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                listener.onError(11);
                return;
            }
        }

        Log.d(TAG, "Android verison ok - connect");

        synchronized(this) {
            // setState reports a progress code through listener.onCallState, while
            // setConnectedState records the value that getConnectionState returns; both are
            // needed.
            setState(BluetoothProfile.STATE_CONNECTING);
            setConnectedState(BluetoothProfile.STATE_CONNECTING);
            stopBleScan();

            final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();

            // A null adapter (no Bluetooth on the device) and a disabled adapter both end here
            // with error 2.
            if (ba == null || !ba.isEnabled()) {
                setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                listener.onError(2);
                return;
            }

            // Connect
            BluetoothProfile.ServiceListener serviceListener;
            serviceListener = new BleProfileListener(this);
            // getProfileProxy answers asynchronously, so this method returns before the proxy
            // exists.
            ba.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);

        }
    }

    /**
     * Returns at once if already connected; otherwise disconnects and closes any earlier client,
     * so only one GATT client stays open, then opens a new one.
     */
    public final void bleConnect(BluetoothDevice device) {
        Log.d(TAG,"in bleConnect");

        if (connectionState == BluetoothProfile.STATE_CONNECTED) {
            Log.d(TAG, "Kill asked to connect but already connectedin bleConnect  - current state is " + connectionState);
            return;
        }

        if (gatt != null) {
            Log.d(TAG,"kill mBluetooth gatt is not null killing");
            gatt.disconnect();
            if (gatt != null) {
                gatt.close();
            }
        }

        setState(6);

        Log.d(TAG, "About to do bluetoothGatt connect");
        Log.d(TAG, "About to do bluetoothGatt connect using API M");
        // autoConnect false asks for a direct connection attempt, and TRANSPORT_LE forces the LE
        // transport on dual-mode devices; the result arrives in
        // mGattCallback.onConnectionStateChange.
        gatt = device.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    public HeadsetImpl(Context context) {
        // Created first, because the callbacks below enqueue into it.
        opQueue.queue = new ConcurrentLinkedQueue<>();
        this.enterpriseUpdate = false;
        this.disconnectPending = false;

        this.mGattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
                Log.i(TAG, "onConnectionStateChange newState is " + newState);
                // On connect, records the device, drops operations left over from an earlier
                // connection and starts the chain with service discovery.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gattConnected = true;
                    Log.i(TAG, "Connected to GATT server. with status " + status);
                    headsetAddress = bluetoothGatt.getDevice().getAddress();
                    deviceName = bluetoothGatt.getDevice().getName();
                    setState(7);

                    // Discover services
                    opQueue.queue.clear();
                    opQueue.enqueue(BLE_OPERATION_DISCOVER);
                    processNextOperation();

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                    // A disconnect reported with status 133 is ignored entirely: the state, the
                    // listeners and the gatt reference stay unchanged.
                    if (status == 133) {
                        Log.d(TAG, "Status 133 - Ignoring Disconnect");
                        return;
                    }

                    Log.i(TAG, "Disconnected from GATT server. with status " + status);
                    setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                    listener.onDisconnect();
                    Log.d(TAG,"Closing mbluetoothgatt");
                    // Closed and cleared so that bleConnect and scheduleDisconnect do not reuse a
                    // dead client.
                    gatt.close();
                    gatt = null;
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d(TAG, "onServicesDiscovered - " + gatt.getServices().size());
                    //check for custom service and characteristics
                    for(int ii=0; ii < gatt.getServices().size(); ii++) {
                        String uuid = gatt.getServices().get(ii).getUuid().toString();
                        BluetoothGattService gattService = gatt.getServices().get(ii);
                        Log.d(TAG, "service " + uuid);
                        if (uuid.equals("088dfe09-e428-4dc4-aba5-13113a281300")) {
                           Log.d(TAG, "enterprise service found");
                            for(int i=0; i < gattService.getCharacteristics().size(); i++) {
                               opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "088dfe09-e428-4dc4-aba5-13113a281300", gattService.getCharacteristics().get(i).getUuid().toString());
                            }
                            opQueue.enqueue(BLE_OPERATION_ENTERPRISE_READONLY_FINISHED);
                        }
                        if (uuid.equals("95665a00-8704-11e5-960c-0002a5d5c51b")) {
                            Log.d(TAG, "VXI service found");
                            opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "95665a00-8704-11e5-960c-0002a5d5c51b", "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B" );
                            opQueue.enqueueWithTwoStrings(BLE_OPERATION_NOTIF, "95665a00-8704-11e5-960c-0002a5d5c51b", "BAC38178-55ED-446B-8180-7442F7FAC51B" );
                            opQueue.enqueueWithTwoStrings(BLE_OPERATION_NOTIF, "95665a00-8704-11e5-960c-0002a5d5c51b", "66339E60-D55A-11E5-B7CB-0002A5D5C51B" );
                            opQueue.enqueue(BLE_OPERATION_CONNECTED);

                            opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "95665a00-8704-11e5-960c-0002a5d5c51b", "A984E520-D55A-11E5-94DE-0002A5D5C51B");

                            opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "95665a00-8704-11e5-960c-0002a5d5c51b", "D24B6EC0-D55A-11E5-8476-0002A5D5C51B");
                            opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "95665a00-8704-11e5-960c-0002a5d5c51b", "C3356EE0-D55A-11E5-8C19-0002A5D5C51B");
                            opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "95665a00-8704-11e5-960c-0002a5d5c51b", "E068B6C0-D55A-11E5-B756-0002A5D5C51B");
                            opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "95665a00-8704-11e5-960c-0002a5d5c51b", "F3F8A600-D55A-11E5-89FD-0002A5D5C51B");
                            opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "95665a00-8704-11e5-960c-0002a5d5c51b", "BAC38178-55ED-446B-8180-7442F7FAC51B");
                            opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "95665a00-8704-11e5-960c-0002a5d5c51b", "4A2B5193-640D-4398-8D4A-491EB95DC51B");
                            opQueue.enqueue(BLE_OPERATION_EXTENDEDVALUES_READ);
                        }

                    }
                    // Start processing operations
                    processNextOperation();
                } else {
                    // No listener is called here and the queue is not advanced, so the bleTimeout
                    // armed for the discover operation fires after 23 s and reports error 10.
                    setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
                    Log.w(TAG, "onServicesDiscovered received: " + status);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                Log.d(TAG, "***In onCharacteristic read with status " + status + "  characteristic:" + characteristic.getUuid().toString() + "data:" + (characteristic.getValue() != null ? characteristic.getValue().length : 0));
                byte[] value = null;

                if (status == BluetoothGatt.GATT_SUCCESS) {

                    value = characteristic.getValue();
                    // Protect from the null ref warnings
                    if (value != null && value.length > 0) {
                        String charStrValue = new String(value);

                        if (characteristic.getService().getUuid().toString().equals("088dfe09-e428-4dc4-aba5-13113a281300")) {
                            // The config key is the last two hex digits of the characteristic UUID
                            String uuidStr = characteristic.getUuid().toString();
                            // Takes the last two characters of the characteristic UUID as a hex
                            // number, e.g. a UUID ending in "0a" gives Integer.decode("0x0a") =
                            // 10.
                            String configkey = uuidStr.substring(uuidStr.length() > 2 ? uuidStr.length() - 2 : 0, uuidStr.length());
                            int config = Integer.decode("0x" + configkey);
                            enterpriseValues.put(config, characteristic.getStringValue(0));
                        }

                        // Read from the mode characteristic to see what the current status is
                        if (characteristic.getUuid().compareTo(UUID.fromString("8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B")) == 0) {
                            // Mode characteristic
                            mode = value[0];

                        } else if (characteristic.getUuid().compareTo(UUID.fromString("8009CE56-8D89-481D-9FE8-B92A38852501")) == 0) {
                            // S1 sensor state, not used

                        } else if (characteristic.getUuid().compareTo(UUID.fromString("A984E520-D55A-11E5-94DE-0002A5D5C51B")) == 0) {
                            // BUTTON SENSOR state, not used

                        } else if (characteristic.getUuid().compareTo(UUID.fromString("D24B6EC0-D55A-11E5-8476-0002A5D5C51B")) == 0) {
                            // App KEY characteristic
                            appKey = charStrValue;

                        } else if (characteristic.getUuid().compareTo(UUID.fromString("C3356EE0-D55A-11E5-8C19-0002A5D5C51B")) == 0) {
                            // APP NAME characteristic
                            appName = charStrValue;

                        } else if (characteristic.getUuid().compareTo(UUID.fromString("E068B6C0-D55A-11E5-B756-0002A5D5C51B")) == 0) {
                            // MODEL characteristic
                            Log.d(TAG, "***Read the model " + charStrValue);
                            model = normalizeModel(HeadsetImpl.this, charStrValue);

                        } else if (characteristic.getUuid().compareTo(UUID.fromString("4A2B5193-640D-4398-8D4A-491EB95DC51B")) == 0) {
                            // Firmware Version characteristic
                            Log.d(TAG, "***Read the firmware version " + charStrValue);
                            firmwareVersion = charStrValue;
                        } else if (characteristic.getUuid().compareTo(UUID.fromString("BAC38178-55ED-446B-8180-7442F7FAC51B")) == 0) {
                            // Proximity char
                            int proximityState = value[0];
                            Log.d(TAG, "***Read the proximity status event " + charStrValue);
                            // Proximity sensor value read
                            handleProximityEvent(proximityState, false);

                        } else if (characteristic.getUuid().compareTo(UUID.fromString("F3F8A600-D55A-11E5-89FD-0002A5D5C51B")) == 0) {
                            // Only firmware versions starting with "2" are supported
                            if (!charStrValue.startsWith("2")) {
                                listener.onError(8);
                                HeadsetImpl.this.gatt.disconnect();
                                return;
                            }

                        }
                    }

                    processNextOperation();
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // Advances whatever the write status was, so a failed write still moves the queue
                // on.
                processNextOperation();
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if (characteristic.getUuid().compareTo(UUID.fromString("66339E60-D55A-11E5-B7CB-0002A5D5C51B")) == 0) {
                    // Notifications
                    int ptt = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                    handleButtonEvent(ptt);

                } else if (characteristic.getUuid().compareTo(UUID.fromString("BAC38178-55ED-446B-8180-7442F7FAC51B")) == 0) {
                    // Proximity char notification
                    int proximity = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, 0);
                    handleProximityEvent(proximity, true);
                }
            }
        };

        this.scanCallback = null;

        Log.d(TAG, "Creating BPHeadsetImpl object 4.6.01");

        this.context = context;
        this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
        this.handler = new Handler();
        this.gattConnected = false;
        this.listener = new ListenerDispatcher();

        this.scanCallback = new ScanResultHandler(this);
    }

    public static final String [] supportedNames = new String[] {
            "Vxi Redline", "Redline", "VXi B350-XT ver. 1.0",
            "VXi B350-XT ver. X801p", "VXi B350-XT ver. 2.0", "VXi B350-XT ver. 2.1",
            "VXi B350-XT ver. 2.2", "B350v23", "B350v24", "B350v25", "B350v26", "B350v27",
            "B350v28", "B350v29"
    };

    /**
     * Forwards a progress code to listener.onCallState; connectionState is left unchanged.
     */
    public final void setState(int state) {
        listener.onCallState(state);
    }

    /**
     * Both values must match: mode 2 with appKey "sdk" returns true. Classic APPKEY events are
     * lowercased first, so a headset reporting "SDK" also counts.
     */
    public final boolean isSdkModeEnabled() {
        if (appKey == null) return false;
        boolean sdkModeEnabled = (mode == MODE_SDK) && appKey.equals("sdk");
        Log.d(TAG,"sdkModeEnabled called - returning "+sdkModeEnabled);
        return sdkModeEnabled;
    }

    @Override
    public final int getConnectionState() {
        return connectionState;
    }

    /**
     * ConnectTask waits for the headset profile on a thread of its own, then connects.
     */
    @Override
    public final void connect() {
        new Thread(new ConnectTask(this)).start();
    }

    @Override
    public final void disconnect() {
        // Same as scheduleDisconnect, so getConnectionState reports DISCONNECTING straight away
        // and the actual teardown follows a second later.
        scheduleDisconnect();
    }

    @Override
    public final void enableSDKMode() {
        // Passes "sdk", the same key that isSdkModeEnabled tests for.
        setPartnerAppKey("sdk");
    }

    /**
     * Writes the default mode as setPartnerAppKey writes the SDK mode: to the mode characteristic
     * over GATT, as a vendor result code over classic. The mode kept here changes at once.
     */
    @Override
    public final void disableSDKMode() {
        mode = MODE_DEFAULT;
        if (gattConnected && gatt != null) {
            // arg3 is left null so that processNextOperation takes its integer branch and writes
            // arg4 as a single UINT8 byte.
            MessageQueue.Message msg = new MessageQueue.Message();
            msg.what = BLE_OPERATION_WRITE;
            msg.arg1 = "95665a00-8704-11e5-960c-0002a5d5c51b";
            msg.arg2 = "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B";
            msg.arg4 = MODE_DEFAULT;
            opQueue.queue.add(msg);
            processNextOperation();
        } else if (headsetProxy != null && device != null) {
            // Unlike setPartnerAppKey, the classic branch sets no modePending flag and arms no
            // timeout.
            headsetProxy.sendVendorSpecificResultCode(device, "+ANDROID", "BP,MODE," + MODE_DEFAULT);
        }
    }

    @Override
    public final boolean sdkModeEnabled() {
        return isSdkModeEnabled();
    }

    @Override
    public final String appName() {
        return appName;
    }

    @Override
    public final String appKey() {
        return appKey;
    }

    @Override
    public final void addListener(ListenerCallbacks l) {
        listener.listeners.add(l);
    }

    @Override
    public final void removeListener(ListenerCallbacks l) {
        listener.listeners.remove(l);
    }

    /**
     * The log server: the server on this machine that ptt.server.url names (ServerEnvironment), so
     * that no run posts to HEADSET_DOMAIN; set it to "" to post there.
     */
    public static String headsetLogServer() {
        String local = ServerEnvironment.getLocalServerUrl();
        return local.isEmpty() ? HEADSET_DOMAIN : local;
    }

    /**
     * Only the exact string "41" is rewritten; "041" or " 41" pass through unchanged. The classic
     * MODEL handler pads the result to four digits afterwards.
     */
    public static String normalizeModel(HeadsetImpl headset, String model) {
        Log.d("headsetmodel", "headsetmodel:" + model + ".");
        if (model.equals("41")) {
            // Model 41 is reported as 29
            model = "29";
        }

        return model;
    }

    /**
     * On the GATT path, queues the mode write, writes "sdk" as app key and app name, reads all
     * three back so the fields reflect the headset, then queues STRINGWRITE, whose remote log call
     * advances to MODE_UPDATED, which reports listener.onHeadsetFound. The values written are the
     * literal "sdk"; key only travels in the STRINGWRITE message. The classic branch sends the
     * same values as vendor result codes, and the headset's ENDSTATE event completes it later.
     */
    public final void setPartnerAppKey(String key) {

        Log.d("BPHeadsetImpl", "setPartnerAppKeyNamePackagesdk:sdk:" + key);

        if (gattConnected) {

            // Write the SDK mode to the mode characteristic
            ConcurrentLinkedQueue<MessageQueue.Message> queue = opQueue.queue;

            MessageQueue.Message msg = new MessageQueue.Message();
            msg.what = BLE_OPERATION_WRITE;
            msg.arg1 = "95665a00-8704-11e5-960c-0002a5d5c51b";
            msg.arg2 = "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B";
            // A null arg3 selects the integer write branch for MODE_SDK.
            msg.arg3 = null;
            msg.arg4 = MODE_SDK;
            queue.add(msg);

            opQueue.enqueueWithThreeStrings(BLE_OPERATION_WRITE, "95665a00-8704-11e5-960c-0002a5d5c51b", "D24B6EC0-D55A-11E5-8476-0002A5D5C51B", "sdk");
            opQueue.enqueueWithThreeStrings(BLE_OPERATION_WRITE, "95665a00-8704-11e5-960c-0002a5d5c51b", "C3356EE0-D55A-11E5-8C19-0002A5D5C51B", "sdk");

            opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "95665a00-8704-11e5-960c-0002a5d5c51b", "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B");
            opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "95665a00-8704-11e5-960c-0002a5d5c51b", "D24B6EC0-D55A-11E5-8476-0002A5D5C51B");
            opQueue.enqueueWithTwoStrings(BLE_OPERATION_READ, "95665a00-8704-11e5-960c-0002a5d5c51b", "C3356EE0-D55A-11E5-8C19-0002A5D5C51B");
            opQueue.enqueueWithThreeStrings(BLE_OPERATION_STRINGWRITE, null, null, key);
            opQueue.enqueue(BLE_OPERATION_MODE_UPDATED);

            processNextOperation();
        } else {

            // Makes a timeout during this exchange report onMute(3) rather than an error.
            modePending = true;

            scheduleClassicTimeout();

            headsetProxy.sendVendorSpecificResultCode(device, "+ANDROID", "BP,MODE,"+MODE_SDK);
            // Values are cut to at most 20 characters, the same limit the GATT string write
            // applies; "sdk" passes unchanged.
            headsetProxy.sendVendorSpecificResultCode(device, "+ANDROID", "BP,APPNAME," + "sdk".substring(0, Math.min("sdk".length(), 20)));
            headsetProxy.sendVendorSpecificResultCode(device, "+ANDROID", "BP,APPKEY," + "sdk".substring(0, Math.min("sdk".length(), 20)));

            enterpriseUpdate = false;
            Log.d(TAG,"vjwakeup for state/init");
            playWakeUpSound(); // wake up the device
            headsetProxy.sendVendorSpecificResultCode(device, "+ANDROID", "BP,STATE");
        }

    }

    // Plays the short wake-up sound once; its player is released when it ends.
    void playWakeUpSound() {
        // MediaPlayer.create returns null when the resource cannot be prepared, in which case
        // nothing plays and no error is reported.
        MediaPlayer mp = MediaPlayer.create(context.getApplicationContext(),R.raw.clock);
        if (mp != null) {
            mp.setLooping(false);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Performs blocking network I/O, so it runs on the thread started by sendLogAsync, since
     * Android forbids network access on the main thread. It builds a one-element JSON array from
     * the headset fields and POSTs it to headsetLogServer() + "/headsetlogv1"; boo holds the
     * message for whichever step fails, and any failure only logs and returns.
     */
    public static void sendRemoteLog(HeadsetImpl headset, String type) {
        Context context = headset.context;
        String boo = "malformed url";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(headsetLogServer()+"/headsetlogv1");
            boo = "could not open connection";
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type","application/json");
        } catch (MalformedURLException e) {
            Log.d(TAG, boo);
            return;
        } catch (IOException e) {
            Log.d(TAG, boo);
            return;
        }

        // Chunked mode with length 0 uses the default chunk size, so the body is streamed instead
        // of buffered to compute a length.
        conn.setDoOutput(true);
        conn.setChunkedStreamingMode(0);

        JSONObject jo =  new JSONObject();
        JSONArray ja = new JSONArray();

        try {
            jo.put("platform", "android");
            jo.put("app_id", context.getApplicationContext().getPackageName());
            jo.put("customer_uuid", "");
            // getConfigValue returns null for a missing key, and org.json's put drops a key whose
            // value is null, so absent config values, model or address are simply left out of the
            // object.
            jo.put("ent_1", headset.getConfigValue(1));
            jo.put("ent_2", headset.getConfigValue(2));
            jo.put("ent_3", headset.getConfigValue(3));
            jo.put("client_uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            jo.put("type",type);

            String appVersion = "";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            jo.put("app_version", appVersion);
            jo.put("model", headset.model);
            // Sent as a string; before any reading this is "-1".
            jo.put("sensor_1", headset.proximity+"");
            String firmware = headset.firmwareVersion;
            if(firmware == null)   firmware = "";
            // Fall back to the version suffix of the device name
            if(firmware.equals("") && headset.deviceName != null) {
                int firmwareStarts = headset.deviceName.lastIndexOf('v');
                if(firmwareStarts == -1) {
                    firmwareStarts = headset.deviceName.lastIndexOf('V');
                }
                if( firmwareStarts != -1) {
                    firmware = headset.deviceName.substring(firmwareStarts+1);
                }
            }
            jo.put("firmware", firmware);
            jo.put("headset_uid", headset.headsetAddress);
            jo.put("mode", headset.mode+"");
            jo.put("sdk_version", "4.6.01");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ja.put(jo);

        String jsonInputString = ja.toString();
        String jsonOutputString = "";
        try {
            // The indented form is only used for the debug log; the compact jsonInputString is
            // what gets sent.
            jsonOutputString = ja.toString(4);
            Log.d(TAG,jsonOutputString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Write the data to the output stream
        try(OutputStream os = conn.getOutputStream()) {
            byte[] input = jsonInputString.getBytes("utf-8");
            os.write(input, 0, input.length);
        } catch (IOException e) {
            boo = "Could not send remote log:"+e.getMessage();
            Log.d(TAG,boo);
            return;
        }

        int code = 0;

        // Get the response from the server
        try {
            code = conn.getResponseCode();
            Log.d(TAG,"Response Code:"+code);
            // Only 200 counts as success; a 201, for example, is logged as invalid along with the
            // error body.
            if(code!=200) {
                Log.d(TAG, "Invalid response: " + code);
                try(BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getErrorStream(), "utf-8"))) {
                    StringBuilder response = new StringBuilder();
                    String responseLine = null;
                    while ((responseLine = br.readLine()) != null) {
                        response.append(responseLine.trim());
                    }
                    Log.d(TAG, "Response:"+response.toString());
                }
            }  else {
                Log.d(TAG,"Remote log sent");
            }

        } catch (IOException e) {
            boo = "Could not send remote log:"+e.getMessage();
            Log.d(TAG,boo);
        }


    }

    /**
     * Starts the POST on a new thread and returns without waiting for it. When the GATT path is
     * active it also advances the operation queue; this is how STRINGWRITE and ENTERPRISE_WRITE,
     * which make no GATT request, let the next operation start.
     */
    public final void sendLogAsync(String type) {
        Log.d(TAG, "Log:"+type);

        Log.d(TAG,"remote logging");

        new Thread(new Runnable() {
            public void run() {
                try {
                    sendRemoteLog(HeadsetImpl.this, type);
                } catch (Exception e) {
                    Log.d(TAG, "could not launch thread" + e.getMessage());
                }
            }
        }).start();


        // Process the next operation
        if (this.gattConnected) {
            processNextOperation();
        }
    }

    /**
     * Maps status codes 0 to 4 to listener callbacks, always with argument 1. GATT notifications
     * pass the raw byte, and the classic receiver maps letters first, e.g. "d" to 3, which calls
     * onTimeout(1). Other values are only logged.
     */
    public final void handleButtonEvent(int ptt) {
        Log.d(TAG, "handleButtonEvent called - status " + ptt);
        switch (ptt) {
            case 0:
                listener.onButtonUp(1);
                break;
            case 1:
                listener.onButtonDown(1);
                break;
            case 2:
                listener.onEvent(1);
                break;
            case 3:
                listener.onTimeout(1);
                break;
            case 4:
                listener.onProfile(1);
                break;
            default:
                Log.d(TAG, "Unknown button status " + ptt);
        }
    }

    /**
     * Always stores the value; only notifications (GATT changes and classic S1EVENT) reach
     * listener.onSignal, while reads and S1STATE update it silently.
     */
    public final void handleProximityEvent(int proximityValue, boolean sendNotif) {
        Log.d(TAG, "handleProximityChangeEvent called  " + sendNotif + "  " + proximityValue);
        proximity = proximityValue;

        if (sendNotif) {
            listener.onSignal(proximityValue);
        }
    }

    /**
     * Returns null when the key was never read.
     */
    public final String getConfigValue(Integer id) {
       Log.d("getConfigValue", "key:" + id + "value:" + enterpriseValues.get(id));
       return enterpriseValues.get(id);
    }

    /**
     * These operation codes are kept in Message.what. Codes 6 to 9 are markers with no GATT
     * request, and 5 and 10 only send a remote log.
     */
    private static final int BLE_OPERATION_DISCOVER = 1;
    private static final int BLE_OPERATION_READ = 2;
    private static final int BLE_OPERATION_WRITE = 3;
    private static final int BLE_OPERATION_NOTIF = 4;
    private static final int BLE_OPERATION_STRINGWRITE = 5;
    private static final int BLE_OPERATION_CONNECTED = 6;
    private static final int BLE_OPERATION_MODE_UPDATED = 7;
    private static final int BLE_OPERATION_EXTENDEDVALUES_READ = 8;
    private static final int BLE_OPERATION_ENTERPRISE_READONLY_FINISHED = 9;
    private static final int BLE_OPERATION_ENTERPRISE_WRITE = 10;

    /**
     * Fires when an operation started by processNextOperation gets no follow-up call within 23 s.
     * The queue is cleared before the disconnect is scheduled, so no later callback can start the
     * remaining operations.
     */
    public final Runnable bleTimeout = new Runnable() {
        @Override
        public void run() {

            setConnectedState(BluetoothProfile.STATE_DISCONNECTING);

            Log.d(TAG, "Timed out - killing operations mBLEKillOperations");
            opQueue.queue.clear();

            scheduleDisconnect();

            if(modePending) {
                Log.d(TAG, "calling onModeUpdateFailure");
                listener.onMute(3);
            } else {
                Log.d(TAG, "calling onConnectFailure");
                listener.onError(10);
            }
        }
    };
    /**
     * Bound to the constructing thread's Looper, like classicHandler.
     */
    public final Handler bleHandler = new Handler();



    /**
     * Drives the GATT queue: each call cancels the previous timeout, takes one operation and arms
     * a new 23 s timeout. Operations that finish in a callback (discover, read, write) return and
     * wait for it; the others call this method again at once. On an empty queue the timeout stays
     * cancelled and nothing happens.
     */
    public final void processNextOperation() {

        // Ensure timeout is canceld while the operation is being
        // processed
        bleHandler.removeCallbacks(bleTimeout);

        final MessageQueue.Message msg = this.opQueue.queue.poll();

        // If we have something to process
        if (msg != null) {
            // Schedule a timeout for this operation
            int timeoutMS = 23000;

            bleHandler.postDelayed(bleTimeout, timeoutMS);
            int operation = msg.what;

            Log.d(TAG, "VXiReadWrite HandleNext found operation of type " + operation);

            switch (operation) {

                case BLE_OPERATION_DISCOVER:
                    // Initiate service discovery
                    gatt.discoverServices();

                    break;
                case BLE_OPERATION_READ:

                    BluetoothGattService btGattService = gatt.getService(UUID.fromString(msg.arg1));
                    String failMessage = null;

                    // A missing service, or a read the stack refuses, only logs and breaks without
                    // advancing, so the queue waits until bleTimeout disconnects; a missing
                    // characteristic instead skips straight to the next operation.
                    if (btGattService == null) {
                        failMessage = "Service not found "+msg.arg1;
                    } else {

                        BluetoothGattCharacteristic willRead = btGattService.getCharacteristic(UUID.fromString(msg.arg2));

                        if (willRead == null) {
                            Log.d(TAG,"Characteristic " + msg.arg2 + " not found");
                            processNextOperation();
                            return;
                        }
                        // A true result means the answer arrives in onCharacteristicRead, which
                        // continues the queue.
                        if (gatt.readCharacteristic(willRead)) {
                            Log.v(TAG, "Request successful to read characteristic" + msg.arg2);
                            return;
                        } else {
                            failMessage = "Failed to request read of characteristic " + msg.arg2;
                        }
                    }

                    Log.w(TAG, failMessage);

                    break;
                case BLE_OPERATION_WRITE:

                    String value = msg.arg3;

                    String failMessage2 = null;

                    if(value!=null) {
                        // Strings are cut to 20 characters, e.g. a 25-character value sends only
                        // its first 20.
                        String truncated = value.substring(0, Math.min(value.length(), 20));

                        BluetoothGattService btGattService2 = gatt.getService(UUID.fromString(msg.arg1));
                        if (btGattService2 == null) {
                            failMessage2 = "BLE Service not found " + msg.arg1;
                        } else {

                            BluetoothGattCharacteristic willWrite = btGattService2.getCharacteristic(UUID.fromString(msg.arg2));

                            if (willWrite == null) {
                                Log.d(TAG,"Characteristic " + msg.arg2 + " not found");
                                processNextOperation();
                                return;
                            }

                            // setValue(String) stores the string's bytes in the characteristic
                            // value.
                            willWrite.setValue(truncated);

                            // A refused write only logs and breaks, leaving the queue to
                            // bleTimeout; an accepted one continues in onCharacteristicWrite.
                            if (!gatt.writeCharacteristic(willWrite)) {
                                failMessage2 = "VXiReadWrite FAILED to write mode characteristic try again " + msg.arg2 + " with value " + truncated;
                            } else {
                                failMessage2 = "VXiReadWrite complete";
                            }

                        }
                        Log.w(TAG, failMessage2);

                    } else {
                        // Integer branch: arg4 is written as one unsigned byte at offset 0, e.g.
                        // MODE_SDK becomes the single byte 0x02.
                        Integer proceedWith = msg.arg4;

                        BluetoothGattService btGattService3 = gatt.getService(UUID.fromString(msg.arg1));
                        if (btGattService3 == null) {
                            failMessage2 = "BLE Service not found " + msg.arg1;
                        } else {

                            BluetoothGattCharacteristic willWrite = btGattService3.getCharacteristic(UUID.fromString(msg.arg2));

                            if (willWrite == null) {
                                Log.d(TAG,"Characteristic " + msg.arg2 + " not found");
                                processNextOperation();
                                return;
                            }

                            willWrite.setValue(proceedWith, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

                            if (!gatt.writeCharacteristic(willWrite)) {
                                failMessage2 = "VXiReadWrite Failed  " + msg.arg2;
                            } else {
                                failMessage2 = "VXiReadWrite Success characteristic"+msg.arg2 + "  " + proceedWith;
                            }
                        }
                        Log.w(TAG, failMessage2);
                    }

                    break;
                // setCharacteristicNotification completes immediately, so the queue advances right
                // away; only a missing service returns without advancing, which leaves the queue
                // to bleTimeout.
                case BLE_OPERATION_NOTIF:
                    Log.d(TAG, "Ready to askfornot "+msg.arg2);

                    BluetoothGattService btGattService3 = gatt.getService(UUID.fromString(msg.arg1));

                    if (btGattService3 == null) {
                        Log.w(TAG, "Custom BLE Service not found");
                        return;
                    }

                    // Enable notifications on the characteristic
                    BluetoothGattCharacteristic willRead = btGattService3.getCharacteristic(UUID.fromString(msg.arg2));

                    if (willRead == null) {
                        Log.d(TAG,"Characteristic " + msg.arg2 + " not found");
                    } else {

                        String fail = "Failed to set notification on  characteristic ";

                        if (gatt.setCharacteristicNotification(willRead, true)) {
                            fail = "Success in setting notitification on characteristic";
                        }

                        Log.w(TAG, fail + msg.arg2);

                    }
                    processNextOperation();

                    break;
                // No GATT request is made; sendLogAsync's own processNextOperation call cancels
                // the timeout armed above and moves on.
                case BLE_OPERATION_STRINGWRITE:
                    sendLogAsync("pb_config");
                    break;

                // Reached only after the earlier operations of the discovery list, so listeners
                // hear onReady once the mode is read and notifications are requested.
                case BLE_OPERATION_CONNECTED:

                    setConnectedState(BluetoothProfile.STATE_CONNECTED);
                    // Remove timeout
                    bleHandler.removeCallbacks(bleTimeout);

                    Log.d(TAG,"BLE_OPERATION_CONNECTED calling l.onConnect for  " + (device != null ? device.getName() : "null"));
                    listener.onReady();

                    processNextOperation();
                    break;

                // Ends the chain: the timeout is removed and the queue is not advanced, so
                // operations queued after this one wait for the next processNextOperation call.
                case BLE_OPERATION_MODE_UPDATED:
                    Log.d(TAG, "should be calling onModeUpdate");
                    // Remove timeout
                    bleHandler.removeCallbacks(bleTimeout);
                    Log.d(TAG, "BLE OPERATION COMPLETE calling l.onModeUpdate");
                    listener.onHeadsetFound();
                    break;

                // Marker after the extended reads; reports listener.onAudioStart and continues.
                case BLE_OPERATION_EXTENDEDVALUES_READ:
                    bleHandler.removeCallbacks(bleTimeout);
                    Log.d(TAG,"BLE_OPERATION_EXTENDEDVALUES_READ calling l.onExtendedValuesRead");
                    listener.onAudioStart();
                    processNextOperation();
                    break;

                // Marker after all enterprise reads; logs the collected values, reports
                // listener.onStreamStop and continues.
                case BLE_OPERATION_ENTERPRISE_READONLY_FINISHED:

                    for (Integer key : enterpriseValues.keySet()) {
                        Log.d(TAG,"Key = " + key);
                        Log.d(TAG,"value=" + enterpriseValues.get(key));
                    }

                    bleHandler.removeCallbacks(bleTimeout);
                    Log.d(TAG,"callling onEnterpriseValuesRead");
                    listener.onStreamStop();
                    processNextOperation();

                    break;
                // Like STRINGWRITE, this only sends a log, and sendLogAsync advances the queue.
                case BLE_OPERATION_ENTERPRISE_WRITE:
                    sendLogAsync("ent_config");
                    break;

                // An unknown code neither advances the queue nor cancels the armed timeout, so
                // bleTimeout fires 23 s later.
                default:
                    break;
            }
        }
    }


    /**
     * Handles ACL disconnects and vendor-specific headset events. Event arguments arrive as
     * [qualifier, event, data]; only the "BP" qualifier is processed, repeats are dropped, and the
     * event name selects a field update or listener call. State-reporting events push back
     * classicTimeout, while the END markers cancel it without rearming it.
     */
    public final class VendorEventReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // The headset link is gone, so drop the classic connection
                Log.d(TAG,"ACL_DISCONNECTED doing a discconnectClassic");

                BluetoothDevice btd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                Log.d(TAG, btd != null ? "ACL_DISCONNECTED btd " + btd.getName() + btd.getAddress() : "ACL_DISCONNECTED btd null ");


                // Only a disconnect of this headset's address matters, and it tears down only a
                // classic session that has reached CONNECTED.
                if(btd!=null && btd.getAddress().equals(HeadsetImpl.this.device.getAddress())) {
                    Log.d(TAG,"valid ACL_DISCONNECT for correct device - disconnectClassic");
                    if(!gattConnected && connectionState == BluetoothProfile.STATE_CONNECTED) {
                        unregisterClassicReceivers();
                    }
                } else {
                    Log.d(TAG,"ACL_DISCONNECT for incorrect device - ignore");
                }
                return;

            } else if (!BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(action)) {
               return;
            }

            Bundle results = intent.getExtras();


            Object[] value = (Object[]) results.get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);

            if (value == null) {
                Log.d(TAG, "Null args for vendor specific event");
                return;
            }

            String qualifier = "";
            String event = "";
            String data = "";

            // Missing arguments stay empty, so a short array such as ["BP", "PTT"] gives data ""
            // instead of throwing.
            if (value.length >= 1) {
                qualifier = value[0] + "";
            }

            if (value.length >= 2) {
                event = value[1] + "";
            }

            if (value.length >= 3) {
                data = value[2] + "";
            }
            // Lowercased, so every comparison below uses lowercase letters, and appName, appKey
            // and firmwareVersion are stored lowercase.
            data = data.toLowerCase();

            // The qualifier comparison is case-sensitive.
            if (!qualifier.equals("BP")) {
                Log.w(TAG, "Unknown Qualifier :" + qualifier);
                return;
            }

            //dedupe event for same event received within 250ms

            String currentEventKey = event+","+data;
            long currentTime = System.currentTimeMillis();

            if (!(lastEventKey == null) && lastEventKey.equals(currentEventKey) && (currentTime-lastEventTime) < 250) {
                Log.w(TAG, "Duplicate event ignored " + currentEventKey);
                return;
            }

            lastEventKey = currentEventKey;
            lastEventTime = currentTime;

            Log.d(TAG,":e/d:"+event+":"+data);

            // Letters map to handleButtonEvent codes: p 1, r 0, d 3, l 4, t 2; other letters are
            // ignored.
            if (event.equals("PTT")) {
                // Pass off for processing
                if(data.equals("p")) {
                    // PTT Button pressed
                    handleButtonEvent(1);
                } else if (data.equals("r")) {
                    // PTT Button released
                    handleButtonEvent(0);
                } else if (data.equals("d")) {
                    // PTT Button double
                    handleButtonEvent(3);
                } else if (data.equals("l")) {
                    // PTT Button long
                    handleButtonEvent(4);
                } else if (data.equals("t")) {
                    // PTT Button tapped once
                    handleButtonEvent(2);
                }

            } else if (event.equals("S1STATE")) {
                // A silent proximity reading; the reschedule keeps the classic session alive.
                Log.d("S1State", data);
                // Cancel the classic timeout
                cancelClassicTimeout();

                // Proximity value event over classic bluetooth
                int proximityValue = Integer.parseInt(data);

                // Handle notification of S1 value
                handleProximityEvent(proximityValue, false);

                // Reschedule the classic timeout
                scheduleClassicTimeout();

            } else if (event.equals("S1EVENT")) {
               // A proximity event is forwarded to listeners and leaves the timeout unchanged.
               Log.d("S1EVENT", "S1EVENT" + data);
                // S1 proximity event
                int proximityValue = Integer.parseInt(data);

                // Send out the notification
                handleProximityEvent(proximityValue, true);

            } else if (event.equals("ENDINIT")) {

                // Completes the classic connection with the same listener calls the GATT path
                // makes at its CONNECTED and extended-values markers.
                cancelClassicTimeout();
                setConnectedState(BluetoothProfile.STATE_CONNECTED);
                Log.d(TAG,"calling onConnect for device " + (device != null ? device.getName() : "null" ) );
                listener.onReady();
                listener.onAudioStart();

            } else if (event.equals("ENDSTATE")) {
            // Completes a classic mode update started by setPartnerAppKey, with the same
            // onHeadsetFound call as the GATT MODE_UPDATED marker, unless an enterprise update is
            // in progress.
            Log.d(TAG,"ENDSTATE RECEIVED");
            cancelClassicTimeout();
            if (!enterpriseUpdate) {
                Log.d(TAG,"ENDSTATE received and not enterprise update so calling onModeUpdate()");
                listener.onHeadsetFound();
                sendLogAsync("pb_config");
            } else {
                Log.d(TAG,"ENDSTATE received but enterprise update - not calling onModeUpdate()");
            }

            } else if (event.equals("ENDENTSTATE")) {
                // Enterprise counterpart of ENDSTATE, acting only when enterpriseUpdate is true.
                cancelClassicTimeout();
                if (enterpriseUpdate) {
                    Log.d(TAG,"ENDENTSTATE received and is an enterprise update so calling onModeUpdate()");
                    listener.onHeadsetFound();
                    sendLogAsync("ent_config");
                } else {
                    Log.d(TAG,"ENDENTSTATE received but is not an enterprise update - not calling onModeUpdate()");
                }

            } else if (event.equals("MODE")) {
                // Take the mode from the data
                    int m = (Integer) value[2];
                    // Set the current state on the returned value
                    mode = m;

                    cancelClassicTimeout();
                    scheduleClassicTimeout();

            } else if (event.equals("BONDABLE")) {
                // Like SPEEDDIAL and PBVERSION, this only pushes back the classic timeout.
                int m = (Integer) value[2];

                cancelClassicTimeout();
                scheduleClassicTimeout();
            } else if (event.equals("SPEEDDIAL")) {

                cancelClassicTimeout();
                scheduleClassicTimeout();

            } else if (event.equals("APPNAME")) {
                // Set the current state on the returned value

                appName = data;

                cancelClassicTimeout();
                scheduleClassicTimeout();
            } else if (event.equals("APPKEY")) {
                // Set the current state on the returned value

                appKey = data;

                cancelClassicTimeout();
                scheduleClassicTimeout();
            } else if (event.equals("MODEL")) {
                // Keep the last four digits, zero padded
                data = "0000" + normalizeModel(HeadsetImpl.this, data);

                model = data;
                model = data.substring(data.length() - 4);

                cancelClassicTimeout();
                scheduleClassicTimeout();

            } else if (event.equals("PBVERSION")) {
                cancelClassicTimeout();
                scheduleClassicTimeout();
            } else if (event.equals("FWVERSION")) {
                // Set the current state on the returned value
                firmwareVersion = data;

                cancelClassicTimeout();
                scheduleClassicTimeout();

            } else if (event.startsWith("ENTKEY")) {
                // The config key follows the ENTKEY prefix
                cancelClassicTimeout();
                // The text after the six-letter prefix is parsed by Integer.decode, so "ENTKEY3"
                // gives 3, "ENTKEY0x1A" gives 26 and "ENTKEY010" gives 8 (octal).
                Integer config = Integer.decode((event.substring(6, event.length())));
                enterpriseValues.put(config, data);
                Log.d(TAG,"eventName:"+event);
                Log.d(TAG,"data:"+data);

                scheduleClassicTimeout();

            } else if (event.equals("ENDENTINIT")) {
                // Ends the classic enterprise read with the same onStreamStop call as GATT marker
                // 9.
                cancelClassicTimeout();

                Log.d(TAG,"ENDENTINIT received and calling l.onEnterpriseValuesRead()");
                listener.onStreamStop();

            } else {
                // Unknown events are only logged and leave the timeout unchanged.
                Log.d(TAG, "eventName:" + event);
            }


        }
    }


    /**
     * Registers one receiver per headset; while classicReceiver is non-null, further calls do
     * nothing.
     */
    public static void registerClassicReceivers(HeadsetImpl headset) {
        Log.d(TAG,"in registerClassicReceivers");

        if(headset.classicReceiver == null) {
            headset.classicReceiver = headset.new VendorEventReceiver();

            headset.classicFilter = new IntentFilter();
            // An intent filter matches only when every category of the intent is in the filter, so
            // this category lets vendor events that carry it through, while ACL_DISCONNECTED
            // intents without categories still match.
            headset.classicFilter.addCategory("android.bluetooth.headset.intent.category.companyid.224");
            headset.classicFilter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
            headset.classicFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

            headset.context.registerReceiver(headset.classicReceiver, headset.classicFilter);

        }
    }

    /**
     * Stops classic event delivery, marks the headset disconnected, notifies listeners unless
     * disconnectPending is set, and closes the headset proxy. If unregisterReceiver throws
     * IllegalArgumentException, the exception is printed and classicReceiver keeps its value.
     */
    public final void unregisterClassicReceivers() {

        Log.d(TAG,"in unRegisterClassicReceivers");

        // Stop receiving events
        try {
            context.unregisterReceiver(this.classicReceiver);
            this.classicReceiver = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        Log.d(TAG,"About to disconnect from classic");

        setConnectedState(BluetoothProfile.STATE_DISCONNECTED);
        if (!disconnectPending) {
            listener.onDisconnect();
        }

        final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        ba.closeProfileProxy(BluetoothProfile.HEADSET, headsetProxy);

        // Cleared at the end, so the flag suppresses at most one onDisconnect call.
        disconnectPending = false;
    }

    /**
     * scanning is cleared first, and any exception from stopScan is only logged, so callers go on
     * with connecting or disconnecting.
     */
    public final void stopBleScan() {

        scanning = false;
        try {
            if (bleScanner != null) {
                Log.d(TAG, "Scanner is not null so calling stopscan");
                bleScanner.stopScan(scanCallback);
            } else {
                Log.d(TAG, "Scanner was null so not calling stopscan");

            }
        } catch (Exception ex) {
            Log.d(TAG,"Something went wrong doing stopBLEScan");
        }

    }

    // Search through connected devices and see if one matches the headset
    public final BluetoothDevice findHeadset(int type, BluetoothProfile proxy) {

        List<BluetoothDevice> connectedDevices = proxy.getConnectedDevices();

        BluetoothDevice headset = null;

        int devicesFound = 0;

        boolean found_is_BPVendor = false;
        boolean found_is__XT = false;

        for (BluetoothDevice btd : connectedDevices) {
            Log.d(TAG, "Considering device" + btd.getName() + btd.getAddress());
            if (type != BluetoothProfile.HEADSET) {
                continue;
            }

            setState(2);
            Log.d(TAG, "Considering headset" + btd.getName() + btd.getAddress());
            // An address such as "00:25:52:12:34:56" yields "00:25:52", which is then looked up in
            // vendorPrefixes.
            String foundVendorId =  btd.getAddress().substring(0,8);
            boolean vendorFound = Arrays.asList(vendorPrefixes).contains(foundVendorId);
            boolean xtFound     = btd.getName().contains("-XT");


            if(devicesFound == 0 ) {
                Log.d(TAG, "Found first headset" + btd.getName() + btd.getAddress());
                Log.d(TAG, "foundVendorId" + foundVendorId);

                headset = btd;
                devicesFound++;
                found_is_BPVendor = vendorFound;
                found_is__XT = xtFound;
            }

            if(vendorFound && xtFound) {
                Log.d(TAG, "Found best case headset" + btd.getName() + btd.getAddress());
                headset = btd;
                return headset;
            }

            if(!found_is_BPVendor && vendorFound) {
                Log.d(TAG, "Found BPVendor headset" + btd.getName() + btd.getAddress());
                headset = btd;
                found_is_BPVendor = true;
                found_is__XT = xtFound;
            } else if (!found_is__XT && !found_is_BPVendor && xtFound) {
                Log.d(TAG, "Found -XT headset" + btd.getName() + btd.getAddress());
                headset = btd;
                found_is__XT = true;
            }
        }

        return headset;
    }

}
