/*
 * Base for a Firebase messaging service whose dependencies come from a Hilt component.
 * generatedComponent lazily creates a single ServiceComponentManager with double-checked locking
 * on the lock object, and onCreate injects the service once, before the superclass's onCreate
 * runs. The cast in onCreate requires the running instance to be an FcmMessagingService and the
 * component to implement FcmInjector.
 */
package push;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.rennedex.works.ptt.feature.push.fcm.FcmMessagingService;

public abstract class BaseFcmService extends FirebaseMessagingService implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked null check in generatedComponent sees a fully built manager.
     */
    public volatile ServiceComponentManager componentManager;
    public boolean injected;
    public final Object lock;

    public BaseFcmService() {
        this.lock = new Object();
        this.injected = false;
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // android.app.Service
    public void onCreate() {
        // The flag stops a repeated onCreate from injecting a second time.
        if (!this.injected) {
            this.injected = true;
            ((FcmInjector) generatedComponent()).inject((FcmMessagingService) this);
        }
        super.onCreate();
    }
}
