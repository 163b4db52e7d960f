package contact.search;

import N.G0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.W_2;

/**
 * Both onAttach overloads share the injected flag, so injection happens once even when both are
 * called.
 */
public abstract class HiltBaseFragment extends Da.c_2 implements Rb.b_2 {
    public volatile Ob.f_2 componentManager;
    public Ob.i_2 componentContext;
    public boolean contextFromParent;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        // Set before inject, so a second attach or a reentrant call skips injection.
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) h()).inject((ContactSearchFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get the component context wrapper instead of the
        // plain context.
        return onGetLayoutInflater.cloneInContext(new Ob.i_2(onGetLayoutInflater, this));
    }

    public final void ensureComponentContext() {
        // Created on first need only. Later calls keep the first wrapper even if the base context
        // changes.
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = new Ob.i_2(context, this);
            this.contextFromParent = Lb.a_2.a(super.getContext());
        }
    }

    @Override
    public final W_2.c_2 getDefaultViewModelProviderFactory() {
        W_2.c_2 defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        Nb.a_2.c_2 factories = ((Nb.a_2.b_2) N.c_2.e(this, Nb.a_2.b_2.class)).a();
        // Dereferencing here throws NullPointerException at once if the superclass returned no
        // factory.
        defaultViewModelProviderFactory.getClass();
        return new Nb.b_2(factories.a, defaultViewModelProviderFactory, factories.b);
    }

    @Override
    public final Object h() {
        // Double-checked locking. componentManager is volatile, so no thread sees a half-built
        // manager, and only one is ever created.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new Ob.f_2(this);
                }
            }
        }
        return this.componentManager.h();
    }

    @Override
    public final Context getContext() {
        // Before attach this returns null, unless contextFromParent was set when the wrapper was
        // built.
        if (super.getContext() == null && !this.contextFromParent) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override
    public final void onAttach(Activity activity) {
        this.M = true;
        Ob.i_2 componentContext = this.componentContext;
        boolean contextMatches = true;
        // The check fails only when a wrapper already exists and Ob.f_2.b of it is not this
        // activity.
        if (componentContext != null && Ob.f_2.b(componentContext) != activity) {
            contextMatches = false;
        }
        G0_2.c(contextMatches, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) h()).inject((ContactSearchFragment) this);
        }
    }
}
