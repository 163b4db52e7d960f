package push;

import services.ServiceComponentHolder;

import injection.ComponentSource;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.rennedex.works.ptt.feature.push.fcm.FcmMessagingService;

public abstract class BaseFcmService extends FirebaseMessagingService implements ComponentSource {
    public volatile ServiceComponentHolder componentManager;
    public boolean injected;
    public final Object lock;

    public BaseFcmService() {
        this.lock = new Object();
        this.injected = false;
    }

    @Override // injection.ComponentSource
    public final Object getComponent() {
        // Double-checked locking; the volatile field makes the created holder visible to other
        // threads.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentHolder(this);
                }
            }
        }
        return this.componentManager.getComponent();
    }

    @Override // android.app.Service
    public void onCreate() {
        // The flag limits injection to one run per instance, done before super.onCreate so fields
        // are ready first.
        if (!this.injected) {
            this.injected = true;
            ((FcmInjector) getComponent()).inject((FcmMessagingService) this);
        }
        super.onCreate();
    }
}
