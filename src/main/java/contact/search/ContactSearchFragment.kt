package contact.search

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.fragment.state.ItemDecorationSpec
import app.ui.state.ContactSelecteeLayoutHolder
import com.rennedex.works.core.commonui.widget.SearchBarFilterType
import com.rennedex.works.core.commonui.widget.section.SectionDataModel
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.databinding.FContactSearchListBinding
import com.rennedex.works.feature.contact.presentation.commonselector.ContactSelectorStateFactory
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import contact.selection2.SelecteeResolver
import javax.inject.Inject
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Contact search list inside the contact selector. It restores selection and search state, then
 * connects search bar, paging and selection flows to contactSearchDelegate.
 */
class ContactSearchFragment : HiltBaseFragment(), SelecteeListView {

    private var paddingFooterForFetchList: ContactSelecteeLayoutHolder? = null

    @Inject
    lateinit var searchAdapter: ItemSelectionHandler

    @Inject
    lateinit var contactSearchDelegate: ContactSearchDelegate

    @Inject
    lateinit var demandProvider: ContactSelectorStateFactory


    lateinit var binding: FContactSearchListBinding

    private val viewModel: AutoPageViewModel by viewModels()

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(layoutInflater,R.layout.f_contact_search_list, viewGroup, false, null
        )
        binding.s(r0())

        val emptyText = getString(R.string.listview_empty_search)
        val pageController = viewModel.getPageController()
        // The page controller is refreshed and given its empty-result text before being bound to
        // the layout.
        pageController.refresh()
        pageController.setEmptyMessage(emptyText)
        binding.setPageController(pageController)
        return binding.root
    }

    override fun dismiss() {
        viewModel.getPageController().dismiss()
    }

    override fun onConfirm() {
        (searchAdapter.getDataModel() as SectionDataModel).confirm()
    }

    override fun clearSelection() {
        viewModel.getPageController().clearSelection()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val listView = binding.contactsList
        if (ItemDecorationSpec.Builder()
                .withDividers(false).withSpacing(true)
                .build().withSpacing
        ) {
            listView.j(ContactScrollListener(this))
        }
        listView.setAdapter(searchAdapter)

        // createState() is called once per line and must not return null, or `!!` throws. Selected
        // keys are restored before disabled keys are set.
        searchAdapter.restoreSelection(demandProvider.createState()!!.existingKeys)
        searchAdapter.setDisabledUniqueKeys(demandProvider.createState()!!.disabledUniqueKeyList)

        // Each collector ends when the lifecycle scope is cancelled. takeWhile { isActive } also
        // stops it once the coroutine is inactive.
        lifecycleScope.launch {
            searchAdapter.getUseCase().getListenAdapterSetupAction()
                .takeWhile { isActive }.collect {
                    // The recycled pool and listener are bound only while the adapter passes the
                    // validity check.
                    if (SelectionUtil.isValidSelectionAdapter(searchAdapter)) {
                        binding.contactsList.setRecycledViewPool(searchAdapter.getRecycledViewPool())
                        searchAdapter.registerViewHolderActionListener(it)
                    }
                }
        }
        val selectees = SelecteeResolver.getSelectees(this)
        // The selectee footer is built only when k0() is non-null. Its layout is shown at once
        // only if selectees already exist.
        if (k0() != null) {
            paddingFooterForFetchList =
                ContactSelecteeLayoutHolder(S0().layoutInflater, binding.contactsList)
            if (!selectees.isEmpty()) {
                paddingFooterForFetchList?.showSelecteeLayout()
            }
            paddingFooterForFetchList?.let {
                searchAdapter.setFooter(it.view)
            }
            lifecycleScope.launch {
                searchAdapter.getUseCase().getSelecteeUpdatedFlow()
                    .takeWhile { isActive }
                    .collect {
                        Log.d(TAG, "getListSelecteeUpdatedFlow()")
                        // Each update replaces the footer with the emitted view.
                        searchAdapter.setFooter(it.view)
                    }
            }
        }
        // Runs before getLastSearchFilterType is read below.
        contactSearchDelegate.restoreState(
            this,
            binding.contactsList, searchAdapter, binding.contactsListRefreshContainer
        )
        contactSearchDelegate.setSearchApiActionDelegate(ContactSearchFetcher())
        (k0() as? ContactSelectorActivity)?.searchBar?.let {
            it.setFilterTypes(SearchBarFilterType.getFilterTypes())
            it.selectFilterType(contactSearchDelegate.getLastSearchFilterType())
        }
        // Captured once for the keyword and filter collectors. The events collector looks up k0()
        // on every event instead.
        val selectorActivity = k0() as? ContactSelectorActivity
        lifecycleScope.launch {
            viewModel.getPageController().getEventsFlow().takeWhile { isActive }.collect {
                // Request events focus the search bar and go to the delegate. Every other state
                // clears search focus.
                when (it) {
                    is AutoPageViewModel.PageController.PageControllerState.Request -> {
                        (k0() as? ContactSelectorActivity)?.searchBar?.requestSearchFocus()
                        contactSearchDelegate.handleRequest(it)
                    }

                    else -> {
                        (k0() as? ContactSelectorActivity)?.searchBar?.clearSearchFocus()
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.getPageController().getSelectionFlow().takeWhile { isActive }
                .collect { contactSearchDelegate.updateSelections(it) }
        }
        // With no selector activity or search bar, the null chain collects nothing and the
        // coroutine finishes immediately.
        lifecycleScope.launch {
            selectorActivity?.searchBar?.keywordFlow?.takeWhile { isActive }
                ?.collect { contactSearchDelegate.updateKeywords(it) }
        }
        lifecycleScope.launch {
            selectorActivity?.searchBar?.searchFilterTypeFlow?.takeWhile { isActive }
                ?.collect { contactSearchDelegate.hanldeFilterChanged(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the delegate's state is saved here.
        contactSearchDelegate.saveState()
    }

    override fun hasSelection() =
        ItemDecorationSpec.Builder()
            .withDividers(false).withSpacing(true)
            .build().withDividers

    /**
     * Resolved again on every read, not cached.
     */
    override val selectees: List<Selectee>
        get() = SelecteeResolver.getSelectees(this)

    override fun refresh() {
        viewModel.getPageController().refresh()
    }

    companion object {
        private val TAG: String = "f"
    }
}
