package state;

import app.fragment.state.StateFragment;

/** Injects the selector's state fragment (ContactsSubcomponent); it has no injected fields. */
public interface StateFragmentInjector {
    void injectStateFragment(StateFragment fragment);
}
