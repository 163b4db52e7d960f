package com.rennedex.works.ptt

import androidx.fragment.app.s_2
import com.rennedex.works.feature.contact.ui.widget.DomainGroupNavigationViewHolder
import contactcustom.ContactCustomEntryPoint
import contactlist.MainListComponent
import contactlist.MainListDispatcher
import contactlist.MainListFragment
import contactsearch.ContactSearchAdapter
import contact.search.ContactSearchDelegate
import contactsearch.ContactSearchFragment
import contact.search.SelectedModelPredicate
import contact.search.UnselectedContactPredicate
import contactsmodule.ContactsSearchModule
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import demand.DemandListAdapter
import entrypoint.ComponentEntryPoints
import contact.ui.list.DomainGroupSectionViewHolder
import listui.ListAdapterBase
import listui.MainListInnerViewDelegate
import navigation.ContactNavigator
import app.paging.state.PagingBinder
import searchbar.SearchBarAdapter
import searchbar.SearchBarListener
import app.contact.search.SearchResultAdapter
import searchresult.ContactSearchFilter
import searchresult.SearchKeywordFinder
import searchresult.SearchResultCreator
import selection.SelectionDelegate
import viewmodel.ViewModelFactorySupport

/**
 * Every DoubleCheck field below builds its object on the first get() and then returns that same
 * instance for the life of this subcomponent. Two inject calls through one subcomponent therefore
 * share adapters and delegates.
 */
class ContactsSubcomponent(
    val appComponent: PttComponent,
    feedSubcomponent: FeedSubcomponent,
    val contactsModule: PttAppComponent,
    val searchBarModule: ContactsSearchModule,
    val fragment: s_2
) : BaseMessageComponent() {

    /**
     * The integer selects a branch in SwitchingProvider.get. Each field must pair its type
     * argument with the id whose branch builds that type, because the result is cast unchecked.
     */
    val mainListProvider: Provider<MainListComponent> =
        DoubleCheck.provider(SwitchingProvider<MainListComponent>(contactsModule, this, 0))

    val domainGroupSectionViewHolderProvider: Provider<DomainGroupSectionViewHolder> =
        DoubleCheck.provider(SwitchingProvider<DomainGroupSectionViewHolder>(contactsModule, this, 1))

    val listDelegateProvider: Provider<PagingBinder> =
        DoubleCheck.provider(SwitchingProvider<PagingBinder>(contactsModule, this, 2))

    val selectionDelegateProvider: Provider<SelectionDelegate> =
        DoubleCheck.provider(SwitchingProvider<SelectionDelegate>(contactsModule, this, 3))

    val searchBarAdapterProvider: Provider<SearchBarAdapter> =
        DoubleCheck.provider(SwitchingProvider<SearchBarAdapter>(contactsModule, this, 5))

    val searchListDataProvider: Provider<SearchBarAdapter.SearchDataSet> =
        DoubleCheck.provider(SwitchingProvider<SearchBarAdapter.SearchDataSet>(contactsModule, this, 6))

    val filterCheckerProvider: Provider<ContactSearchFilter> =
        DoubleCheck.provider(SwitchingProvider<ContactSearchFilter>(contactsModule, this, 7))

    val searchAdapterProvider: Provider<ContactSearchAdapter> =
        DoubleCheck.provider(SwitchingProvider<ContactSearchAdapter>(contactsModule, this, 8))

    /**
     * Id 4 is declared after ids 5 to 8, but nothing is built until get(). That runs after
     * construction, when every provider field it reads is already assigned.
     */
    val contactSearchDelegateProvider: Provider<ContactSearchDelegate> =
        DoubleCheck.provider(SwitchingProvider<ContactSearchDelegate>(contactsModule, this, 4))

    val demandProvider: Provider<DemandListAdapter> =
        DoubleCheck.provider(SwitchingProvider<DemandListAdapter>(contactsModule, this, 9))

    override fun provideDependency(): ViewModelFactorySupport.FactoryProvider {
        return contactsModule.viewModelFactoryProvider()
    }

    /**
     * The delegate's contactSearchAdapter comes from the same cached provider as
     * fragment.searchAdapter, so both refer to one adapter.
     */
    override fun inject(fragment: ContactSearchFragment) {
        val module = contactsModule
        fragment.networkStateBinder = module.networkStateBinder()
        fragment.contactSearchDelegate = contactSearchDelegateProvider.get()
        fragment.searchAdapter = searchAdapterProvider.get()
        fragment.demandProvider = module.demandProviderProvider.get()
    }

    override fun injectMainList(fragment: MainListFragment) {
        val module = contactsModule
        fragment.networkStateBinder = module.networkStateBinder()
        fragment.adapter = mainListProvider.get()
        fragment.domainGroupSectionViewHolder = domainGroupSectionViewHolderProvider.get()
        // This is not behind a provider, so each injection gets a new holder, unlike the other
        // fields.
        fragment.domainGroupNavigationViewHolder = DomainGroupNavigationViewHolder()
        fragment.listDelegate = listDelegateProvider.get()
        fragment.selectionDelegate = selectionDelegateProvider.get()
        fragment.fetchDemandProvider = module.demandProviderProvider.get()
    }

    /**
     * Maps providerId to a construction recipe. Ids come only from the field declarations above,
     * and any other id throws AssertionError.
     */
    class SwitchingProvider<T>(
        val contactsModule: PttAppComponent,
        val subcomponent: ContactsSubcomponent,
        val providerId: Int
    ) : Provider<T> {

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return when (providerId) {
                0 -> {
                    val listModel = ListAdapterBase<Any>()
                    val adapter = MainListComponent(0)
                    // The one listModel is bound to the adapter and also given to
                    // MainListDispatcher, so both act on the same model.
                    adapter.bindModel(listModel)
                    adapter.initialize()
                    adapter.setDispatcher(MainListDispatcher(listModel))
                    adapter.mainListInnerViewDelegate = MainListInnerViewDelegate(
                        subcomponent.appComponent.appContextModule.context,
                        ContactNavigator(subcomponent.contactsModule.activity),
                        PttAppComponent.imageLoader(subcomponent.contactsModule)
                    )
                    adapter as T
                }

                1 -> DomainGroupSectionViewHolder() as T
                2 -> PagingBinder() as T
                3 -> SelectionDelegate(subcomponent.fragment) as T
                4 -> {
                    val delegate = ContactSearchDelegate()
                    delegate.fragment = subcomponent.fragment
                    // Both this adapter and the SearchDataSet from id 6 come from provider 5, so
                    // they belong to one cached SearchBarAdapter.
                    delegate._searchBarAdapter = subcomponent.searchBarAdapterProvider.get()
                    delegate._searchListData = subcomponent.searchListDataProvider.get()
                    val customComponentManager =
                        subcomponent.appComponent.contactCustomComponentManagerProvider.get()
                    delegate.api = ComponentEntryPoints.get(
                        customComponentManager,
                        ContactCustomEntryPoint::class.java
                    ).contactsSearchApiClient()
                    delegate.filterChecker = subcomponent.filterCheckerProvider.get()
                    val searchResultCreator = SearchResultCreator(subcomponent.contactsModule.activity)
                    searchResultCreator.searchKeywordFinder = SearchKeywordFinder()
                    delegate.searchResultCreator = searchResultCreator
                    delegate.contactSearchAdapter = subcomponent.searchAdapterProvider.get()
                    delegate as T
                }

                5 -> {
                    val listModel = ListAdapterBase<Any>()
                    val adapter = SearchBarAdapter()
                    adapter.bindModel(listModel)
                    // Ids 5 and 8 each build their own SearchResultAdapter and SearchBarListener;
                    // these are not shared.
                    val delegate = SearchResultAdapter(
                        subcomponent.appComponent.contactsBridge(),
                        PttAppComponent.imageLoader(subcomponent.contactsModule),
                        ContactNavigator(subcomponent.contactsModule.activity)
                    )
                    adapter.delegate = delegate
                    delegate.addListener(SearchBarListener())
                    adapter as T
                }

                // Reading this forces id 5 to be built first, and returns the data set of that
                // cached adapter.
                6 -> subcomponent.searchBarAdapterProvider.get().searchDataSet() as T

                7 -> ContactSearchFilter() as T
                8 -> {
                    val listModel = ListAdapterBase<Any>()
                    val adapter = ContactSearchAdapter(0)
                    adapter.bindModel(listModel)
                    adapter.bindModel(listModel)
                    adapter.initialize()
                    // Both predicates wrap the same listModel the adapter was bound to.
                    listModel.setSelectedPredicate(SelectedModelPredicate(listModel))
                    listModel.setUnselectedPredicate(UnselectedContactPredicate(listModel))
                    val delegate = SearchResultAdapter(
                        subcomponent.appComponent.contactsBridge(),
                        PttAppComponent.imageLoader(subcomponent.contactsModule),
                        ContactNavigator(subcomponent.contactsModule.activity)
                    )
                    adapter.delegate = delegate
                    delegate.addListener(SearchBarListener())
                    adapter as T
                }

                // Gets a fresh ListAdapterBase of its own, not one shared with the other adapters.
                9 -> DemandListAdapter(
                    ListAdapterBase<Any>(),
                    PttAppComponent.imageLoader(contactsModule),
                    ContactNavigator(subcomponent.contactsModule.activity)
                ) as T

                else -> throw AssertionError(providerId)
            }
        }

    }

}
