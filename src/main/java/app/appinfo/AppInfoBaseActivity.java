package app.appinfo;

import app.activity.ComponentActivity;
import hiltmanagers.ActivityComponentManager;
import hiltmanagers.ComponentState;
import hiltlifecycle.HiltViewModelFactory;
import hiltcomponents.GeneratedComponentManager;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

public abstract class AppInfoBaseActivity extends ComponentActivity implements GeneratedComponentManager {
    public volatile ActivityComponentManager componentManager;
    public ComponentState componentState;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Registered in the constructor so the listener is in place before the context first becomes
     * available.
     */
    public AppInfoBaseActivity() {
        addOnContextAvailableListener(new AppInfoActivityListener(this));
    }

    @Override // app.activity.ComponentActivity
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactory.create(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // hiltcomponents.GeneratedComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
     * and the lock ensures only one manager is created.
     */
    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override // app.activity.ComponentActivity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is tracked only when the application provides generated components; otherwise
        // componentState stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            ComponentState componentState = getComponentManager().getComponentState();
            this.componentState = componentState;
            // Creation extras are handed over only once the state reports it is initialized.
            if (componentState.isInitialized()) {
                this.componentState.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override // app.activity.ComponentActivity, android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        // Null when onCreate skipped tracking; otherwise the extras are cleared so the state no
        // longer holds this activity's creation extras.
        ComponentState componentState = this.componentState;
        if (componentState != null) {
            componentState.extras = null;
        }
    }
}
