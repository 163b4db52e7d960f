/*
 * Sends commands to DeviceService through explicit intents built from the held context, each
 * carrying a DeviceServiceCommand value under the EXTRA_DEVICE_COMMAND key. The two start methods
 * go through startService, so the intent is delivered to the running or newly started service;
 * stopAll instead hands an intent of the same shape to stopService.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

import com.rennedex.works.feature.device.DeviceService;
import com.rennedex.works.feature.device.DeviceServiceCommand;

public final class DeviceServiceStarter {
    private final Context context;

    public DeviceServiceStarter(Context context) {
        this.context = context;
    }

    public final void startAll() {
        Context context = this.context;
        Intent intent = new Intent(context, DeviceService.class);
        DeviceServiceCommand deviceServiceCommand = DeviceServiceCommand.START_ALL;
        // All three methods use this same key; the only difference between them is the command
        // value put here and which Context call follows.
        intent.putExtra("EXTRA_DEVICE_COMMAND", deviceServiceCommand.getValue());
        context.startService(intent);
    }

    public final void startScannedDevice() {
        Context context = this.context;
        Intent intent = new Intent(context, DeviceService.class);
        DeviceServiceCommand deviceServiceCommand = DeviceServiceCommand.START_SCANNED_DEVICE;
        intent.putExtra("EXTRA_DEVICE_COMMAND", deviceServiceCommand.getValue());
        context.startService(intent);
    }

    public final void stopAll() {
        Context context = this.context;
        Intent intent = new Intent(context, DeviceService.class);
        DeviceServiceCommand deviceServiceCommand = DeviceServiceCommand.STOP_ALL;
        intent.putExtra("EXTRA_DEVICE_COMMAND", deviceServiceCommand.getValue());
        // stopService asks the system to stop the service; it does not deliver this intent to the
        // service's start callback.
        context.stopService(intent);
    }
}
