/*
 * Injection entry point that fills a DeviceService's dependencies; DeviceServiceBase calls it from
 * onCreate.
 */
package app.device;

import com.rennedex.works.feature.device.DeviceService;

public interface DeviceServiceInjector {
    void inject(DeviceService deviceService);
}
