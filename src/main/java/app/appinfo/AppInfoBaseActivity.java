/*
 * Base activity that lazily creates one Hilt activity component manager per instance and registers
 * a listener that injects dependencies when the context appears. It also routes view-model
 * creation through Hilt's factory. In onCreate it takes the saved-state holder from that manager,
 * and onDestroy clears it.
 */
package app.appinfo;

import com.rennedex.works.ptt.core.commonui.base.BaseComponentActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

public abstract class AppInfoBaseActivity extends BaseComponentActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public SavedStateHandleHolder componentState;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public AppInfoBaseActivity() {
        // The listener is registered in the constructor because context-available listeners have
        // to be added before the activity's context exists.
        addOnContextAvailableListener(new AppInfoActivityListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the superclass factory, so view models created for this
        // activity can receive injected dependencies.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside it stops two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is fetched only when the application hosts a generated component. Otherwise
        // componentState stays null and onDestroy skips the clear.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder componentState = getComponentManager().getSavedStateHandleHolder();
            this.componentState = componentState;
            // An invalid holder is given this activity's default creation extras.
            if (componentState.isInvalid()) {
                this.componentState.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder componentState = this.componentState;
        if (componentState != null) {
            componentState.clear();
        }
    }
}
