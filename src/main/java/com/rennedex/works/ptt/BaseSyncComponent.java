package com.rennedex.works.ptt;

import app.device.DeviceServiceInjector;
import push.FcmInjector;
import sync.SyncInjector;

/**
 * Injector set for the device service, sync and FCM push.
 */
public abstract class BaseSyncComponent implements DeviceServiceInjector, SyncInjector, FcmInjector, component.ComponentMarker {
    
}
