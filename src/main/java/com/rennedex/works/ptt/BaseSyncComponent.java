/*
 * Memberless base for a service-level Hilt component that also requires the DeviceServiceInjector,
 * SyncInjector and FcmInjector contracts.
 */
package com.rennedex.works.ptt;

import app.device.DeviceServiceInjector;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;
import push.FcmInjector;
import sync.SyncInjector;

public abstract class BaseSyncComponent implements ServiceComponent, DeviceServiceInjector, SyncInjector, FcmInjector, GeneratedComponent {
    
}
