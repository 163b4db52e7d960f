/*
 * Memberless base for a fragment-level Hilt component. It pairs FragmentComponent and the fragment
 * view-model entry point with the state, contact-list and contact-search fragment injectors.
 */
package com.rennedex.works.ptt;

import state.StateFragmentInjector;
import contactlist.ContactListInjector;
import contact.search.FragmentInjector;

public abstract class BaseMessageComponent implements StateFragmentInjector, ContactListInjector, FragmentInjector,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.android.components.FragmentComponent, dagger.hilt.internal.GeneratedComponent {
    
}
