/*
 * Base fragment that builds its dependency component and a wrapped context on demand and feeds
 * them to the framework hooks. generatedComponent creates one BaseQuery under componentLock and
 * reuses it after that. initializeComponentContext wraps the host context in a ContextChecker once
 * and caches it in componentContext. Both onAttach overloads make sure the wrapper exists and run
 * the one-time injection block guarded by componentInjected. getContext, the layout inflater and
 * the default ViewModel factory all hand out wrapped or injecting versions instead of the plain
 * ones.
 */
package app.fragment.state;

import support.Checks;
import support.EntryPointAccessor;

import components.BaseQuery;
import components.ContextChecker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.s_2;
import androidx.lifecycle.ViewModelProvider;

import builders.ComponentBuilder;
import contexts.ContextFlags;
import injection.ComponentOwner;
import viewmodels.FactoryProviders;
import viewmodels.InjectingViewModelFactory;

import java.util.Map;

/**
 * A base class for all fragments using dependency injection.
 */
public abstract class HiltBaseFragment extends s_2 implements ComponentOwner {

    /**
     * Cached wrapper around the host context; it stays null until initializeComponentContext first
     * runs and is not replaced by this class afterwards.
     */
    public ContextChecker componentContext; // Initialized lazily
    /**
     * Volatile so that the unlocked first null check in generatedComponent sees a fully built
     * manager published by another thread.
     */
    public volatile BaseQuery generatedComponentManager; // Initialized lazily
    public final Object componentLock = new Object();
    /**
     * Set from the context seen at first wrapping; when true, getContext returns the wrapper even
     * after the host context is gone.
     */
    public boolean contextAvailable;
    /**
     * Guards the one-time injection block so repeated attaches skip it.
     */
    public boolean componentInjected = false;

    // ComponentOwner

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer check avoids the lock once the manager exists, and the
        // inner check stops two threads that both saw null from creating two managers.
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new BaseQuery(this);
                }
            }
        }
        return generatedComponentManager.generatedComponent();
    }

    // Fragment overrides

    @Override
    public final Context getContext() {
        // Returns null only when there is no host context and no earlier wrapping set
        // contextAvailable; otherwise it returns the cached wrapper, creating it here if needed.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final void onAttach(Context context) {
        // super runs first so that super.getContext() already returns the new context when it is
        // wrapped below.
        super.onAttach(context);
        initializeComponentContext();
        if (!componentInjected) {
            componentInjected = true;
            // Only the type casts remain of the injection; nothing is injected.
            LoginFailedEvent injector = (LoginFailedEvent) generatedComponent();
            StateFragment fragment = (StateFragment) this;
        }
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Only the first call wraps; a later attach to another context keeps the old wrapper,
            // which the check in onAttach(Activity) guards against.
            componentContext = new ContextChecker(super.getContext(), this);
            contextAvailable = ContextFlags.isAvailable(super.getContext());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        M = true;
        // The check's condition holds when nothing has been wrapped yet or the existing wrapper
        // resolves to this same activity.
        ContextChecker checkerComponentContext = componentContext;
        // Hilt Fragments should not be retained.
        Checks.check(checkerComponentContext == null || BaseQuery.findActivity(checkerComponentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!componentInjected) {
            componentInjected = true;
            LoginFailedEvent injector = (LoginFailedEvent) generatedComponent();
            StateFragment fragment = (StateFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Unlike componentContext, a new ContextChecker is built around the inflater on every
        // call.
        return inflater.cloneInContext(new ContextChecker(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        // The default factory from super is passed to InjectingViewModelFactory together with the
        // map and builder from the entry point's holder.
        FactoryProviders.FactoryHolder holder = ((FactoryProviders.FactoryEntryPoint) EntryPointAccessor.get(this, FactoryProviders.FactoryEntryPoint.class))
                .getFactoryHolder();
        ComponentBuilder componentBuilder = holder.componentBuilder;
        Map viewModelMap = holder.viewModelMap;
        return new InjectingViewModelFactory(viewModelMap,
                defaultViewModelProviderFactory, componentBuilder);
    }
}
