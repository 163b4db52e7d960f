package com.rennedex.works.ptt;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    /**
     * Each get call builds a new PttComponent over the application; the manager keeps the first.
     */
    public final ApplicationComponentManager componentHolder = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public final PttComponent get() {
            // The graph's one module holds the application; every binding reads its context.
            return new PttComponent(new ApplicationContextModule(BaseApplication.this));
        }
    });
    /**
     * Set to true on the first onCreate so inject never runs twice on one instance.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Returns the component as Object; callers cast it to the interface they need, as onCreate
        // does.
        return componentHolder.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Inject only once, before the rest of the startup runs
        if (!injected) {
            // Flag is set before inject, so a nested onCreate skips injection; the cast fails for
            // any subclass other than PttApplication.
            injected = true;
            ((ApplicationInjector) componentHolder.generatedComponent()).inject((PttApplication) this);
        }
        super.onCreate();
    }

}
