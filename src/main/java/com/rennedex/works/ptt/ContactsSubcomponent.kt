/*
 * Builds the objects behind the contact search screen and the domain-group contact list, then
 * injects them into those fragments. Each provider field wraps one SwitchingProvider id in
 * DoubleCheck. An object is built on its first get(), and the same instance is returned afterwards
 * for the life of this subcomponent. The search delegate (id 4) takes its adapter from the id 8
 * provider, so ContactSearchFragment and its delegate share one adapter. Ids 3 and 4 bind to the
 * fragment given to the constructor.
 */
package com.rennedex.works.ptt

import androidx.fragment.app.Fragment
import app.contact.search.SearchResultAdapter
import app.contact.search2.SearchHighlightCreator as SearchResultCreator
import app.contact.search2.SearchKeywordFinder
import app.contact.search3.SearchBarClickListener as SearchBarListener
import app.contacts.ContactsSectionAdapter as MainListComponent
import app.contacts2.ContactsComponent as ContactCustomEntryPoint
import app.fragment.state.StateFragment
import app.paging.state.PagingBinder
import app.selection.SelectionManager as ListAdapterBase
import com.rennedex.works.feature.contact.api.data.SearchedContacts
import com.rennedex.works.feature.contact.ui.widget.DomainGroupNavigationViewHolder
import contact.holder.ContactViewHolderFactory as ContactNavigator
import contact.search.ContactSearchDelegate
import contact.search.ContactSearchFragment
import contact.search.ItemSelectionHandler as ContactSearchAdapter
import contact.search.SelectedModelPredicate
import contact.search.UnselectedContactPredicate
import contact.ui.list.ContactListAdapter as MainListInnerViewDelegate
import contact.ui.list.DomainGroupSectionViewHolder
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import domaingroup.ContactDomainGroupSelectorFragment as MainListFragment
import selection.SelectionDelegate

class ContactsSubcomponent(
    val appComponent: PttComponent,
    feedSubcomponent: ActivityComponentImpl,
    val contactsModule: PttAppComponent,
    val fragment: Fragment
) : BaseMessageComponent() {

    /**
     * Built lazily: the first get() runs SwitchingProvider id 0, and DoubleCheck returns that same
     * adapter on every later call.
     */
    val mainListProvider: Provider<MainListComponent> =
        DoubleCheck.provider(SwitchingProvider<MainListComponent>(contactsModule, this, 0))

    val domainGroupSectionViewHolderProvider: Provider<DomainGroupSectionViewHolder> =
        DoubleCheck.provider(SwitchingProvider<DomainGroupSectionViewHolder>(contactsModule, this, 1))

    val listDelegateProvider: Provider<PagingBinder> =
        DoubleCheck.provider(SwitchingProvider<PagingBinder>(contactsModule, this, 2))

    val selectionDelegateProvider: Provider<SelectionDelegate> =
        DoubleCheck.provider(SwitchingProvider<SelectionDelegate>(contactsModule, this, 3))

    /**
     * Id 8. Both inject(ContactSearchFragment) and the id 4 delegate read it, and the caching
     * makes them one object.
     */
    val searchAdapterProvider: Provider<ContactSearchAdapter> =
        DoubleCheck.provider(SwitchingProvider<ContactSearchAdapter>(contactsModule, this, 8))

    val contactSearchDelegateProvider: Provider<ContactSearchDelegate> =
        DoubleCheck.provider(SwitchingProvider<ContactSearchDelegate>(contactsModule, this, 4))

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
        return contactsModule.getHiltInternalFactoryFactory()
    }

    // The state fragment keeps values only; it has nothing to inject.
    override fun injectStateFragment(fragment: StateFragment) = Unit

    /**
     * The delegate and the adapter come from caching providers, so a second injection gives the
     * same objects. demandProvider comes from the module's commonSelectorPresenterProvider, not
     * from this subcomponent.
     */
    override fun inject(fragment: ContactSearchFragment) {
        val module = contactsModule
        fragment.contactSearchDelegate = contactSearchDelegateProvider.get()
        fragment.searchAdapter = searchAdapterProvider.get()
        fragment.demandProvider = module.commonSelectorPresenterProvider.get()
    }

    /**
     * Every field except domainGroupNavigationViewHolder comes from a cached provider. That one is
     * constructed here, so each call gets a new instance.
     */
    override fun injectMainList(fragment: MainListFragment) {
        val module = contactsModule
        fragment.adapter = mainListProvider.get()
        fragment.domainGroupSectionViewHolder = domainGroupSectionViewHolderProvider.get()
        fragment.domainGroupNavigationViewHolder = DomainGroupNavigationViewHolder()
        fragment.listDelegate = listDelegateProvider.get()
        fragment.selectionDelegate = selectionDelegateProvider.get()
        fragment.fetchDemandProvider = module.commonSelectorPresenterProvider.get()
    }

    /**
     * One class serves all ids: get() switches on providerId and builds a new object on each call,
     * leaving caching to the DoubleCheck wrappers. An id with no branch, such as 5, throws
     * AssertionError carrying the id.
     */
    class SwitchingProvider<T>(
        val contactsModule: PttAppComponent,
        val subcomponent: ContactsSubcomponent,
        val providerId: Int
    ) : Provider<T> {

        /**
         * The cast to T is unchecked. A provider created with an id that does not match its T
         * fails only where the result is used, with a ClassCastException.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return when (providerId) {
                // Id 0: the main list adapter gets its own fresh selection manager and an inner
                // view delegate built from the module's activity.
                0 -> {
                    val adapter = MainListComponent()
                    adapter.setSelectableDelegate(ListAdapterBase())
                    val activity = subcomponent.contactsModule.activity
                    adapter.mainListInnerViewDelegate = MainListInnerViewDelegate(
                        activity,
                        ContactNavigator(activity),
                        PttAppComponent.provideAppContextHelper(subcomponent.contactsModule)
                    )
                    adapter as T
                }

                1 -> DomainGroupSectionViewHolder() as T
                2 -> PagingBinder() as T
                // Id 3: bound to the fragment given to this subcomponent's constructor.
                3 -> SelectionDelegate(subcomponent.fragment) as T
                4 -> {
                    val delegate = ContactSearchDelegate()
                    delegate.fragment = subcomponent.fragment
                    val customComponentManager =
                        subcomponent.appComponent.contactCustomComponentManagerProvider.get()
                    // EntryPoints.get views the custom component manager through the
                    // ContactCustomEntryPoint interface to reach the search API client.
                    delegate.api = EntryPoints.get(
                        customComponentManager,
                        ContactCustomEntryPoint::class.java
                    ).getContactsSearchApiClient()
                    val searchResultCreator = SearchResultCreator(subcomponent.contactsModule.activity)
                    searchResultCreator.searchKeywordFinder = SearchKeywordFinder()
                    delegate.searchResultCreator = searchResultCreator
                    // The same cached adapter as fragment.searchAdapter (id 8).
                    delegate.contactSearchAdapter = subcomponent.searchAdapterProvider.get()
                    delegate as T
                }

                // Id 8: the selection model is typed to SearchedContacts. Both predicates receive
                // that same listModel, so they judge items against the selection the adapter uses.
                8 -> {
                    val listModel = ListAdapterBase<SearchedContacts>()
                    val adapter = ContactSearchAdapter(0)
                    adapter.setSelectableDelegate(listModel)
                    listModel.setExistingPredicate(SelectedModelPredicate(listModel))
                    listModel.addEnablePredicate(UnselectedContactPredicate(listModel))
                    // Because id 8 is cached, createAccountSession() is called once per
                    // subcomponent for this adapter.
                    val delegate = SearchResultAdapter(
                        subcomponent.appComponent.createAccountSession(),
                        PttAppComponent.provideAppContextHelper(subcomponent.contactsModule),
                        ContactNavigator(subcomponent.contactsModule.activity)
                    )
                    delegate.setListener(SearchBarListener())
                    adapter.delegate = delegate
                    adapter as T
                }

                else -> throw AssertionError(providerId)
            }
        }

    }

}
