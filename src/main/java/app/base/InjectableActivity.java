/*
 * Base activity that hooks Hilt injection into the activity lifecycle. The constructor registers
 * an ActivityInjector, so injection runs when the context becomes available, and the component
 * manager behind generatedComponent is built lazily under a lock. ViewModels get Hilt's activity
 * factory wrapped around the default factory. onCreate and onDestroy manage the
 * SavedStateHandleHolder taken from the component manager.
 */
package app.base;

import activity.BaseActivity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * volatile makes the double-checked locking in getComponentManager publish a fully built
     * manager to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * ActivityInjector sets this before it injects, so injection happens once per instance.
     */
    public boolean injected = false;
    public SavedStateHandleHolder extrasHolder;

    public InjectableActivity() {
        addOnContextAvailableListener(new ActivityInjector(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.extrasHolder = holder;
            // Extras are set only when the holder reports itself invalid, so a holder that already
            // carries extras keeps them.
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = this.extrasHolder;
        // extrasHolder stays null when the application is not a GeneratedComponentManager, so in
        // that case nothing is cleared.
        if (holder != null) {
            holder.clear();
        }
    }
}
