/*
 * Base for the device Service that wires in Hilt injection: generatedComponent lazily builds a
 * single component manager, and onCreate injects the service through it before the platform
 * onCreate runs.
 */
package app.device;

import android.app.Service;

import com.rennedex.works.feature.device.DeviceService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class DeviceServiceBase extends Service implements GeneratedComponentManager {

    public volatile ServiceComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a volatile field, so concurrent first calls still create only
        // one manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag limits injection to the first onCreate; the cast to DeviceService throws unless
        // the concrete subclass is that class.
        if (!injected) {
            injected = true;
            ((DeviceServiceInjector) generatedComponent()).inject((DeviceService) this);
        }
        super.onCreate();
    }
}
