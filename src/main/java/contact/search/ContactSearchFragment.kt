package contact.search

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.rennedex.works.core.commonui.widget.model.UniqueKeyModel
import contact.ui.list.PublishSelectionCallback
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
import kotlinx.coroutines.launch

/**
 * Contact search list inside the contact selector. It restores selection and search state, then
 * connects search bar, paging and selection flows to contactSearchDelegate.
 */
class ContactSearchFragment : HiltBaseFragment(), SelecteeListView {

    internal var paddingFooterForFetchList: ContactSelecteeLayoutHolder? = null

    @Inject
    lateinit var searchAdapter: ItemSelectionHandler

    @Inject
    lateinit var contactSearchDelegate: ContactSearchDelegate

    @Inject
    lateinit var demandProvider: ContactSelectorStateFactory


    lateinit var binding: FContactSearchListBinding

    internal val viewModel: AutoPageViewModel by viewModels()

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(layoutInflater,R.layout.f_contact_search_list, viewGroup, false, null
        )
        binding.lifecycleOwner = viewLifecycleOwner

        val emptyText = getString(R.string.listview_empty_search)
        val pageController = viewModel.getPageController()
        // The page controller is reset to its hidden state and given its empty-result text before
        // being bound to the layout.
        pageController.showSuccessState()
        pageController.setEmptyMessageText(emptyText)
        binding.setPageController(pageController)
        return binding.root
    }

    /** A failed search shows the page controller's failure state. */
    override fun dismiss() {
        viewModel.getPageController().showFailState()
    }

    /** Leaving search mode empties the search result list. */
    override fun onConfirm() {
        searchAdapter.sectionDataModel.clear()
    }

    /** A search without results shows the page controller's empty state. */
    override fun clearSelection() {
        viewModel.getPageController().showEmptyState()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val listView = binding.contactsList
        if (ItemDecorationSpec.Builder()
                .apply { withDividers = false; withSpacing = true }
                .build().withSpacing
        ) {
            listView.addOnScrollListener(ContactScrollListener(this))
        }
        listView.setAdapter(searchAdapter)

        // createState() is called once per line and must not return null, or `!!` throws. Selected
        // keys are restored before disabled keys are set.
        searchAdapter.restoreSelection(ArrayList<UniqueKeyModel>(demandProvider.createState()!!.getExistingKeys()))
        searchAdapter.setDisabledUniqueKeys(demandProvider.createState()!!.disabledUniqueKeyList)

        // Each collector ends when the lifecycle scope is cancelled. A picked or dropped result
        // row is published to the selector, and a tapped row toggles its pick.
        searchAdapter.getSelectableDelegate()?.setSelectionCallback(PublishSelectionCallback(viewLifecycleOwner.lifecycleScope))
        viewLifecycleOwner.lifecycleScope.launch { collectAdapterEvents() }
        val selectees = SelecteeResolver.getSelectees(this)
        // The selectee footer is built only when k0() is non-null. Its layout is shown at once
        // only if selectees already exist.
        if (activity != null) {
            paddingFooterForFetchList =
                ContactSelecteeLayoutHolder(requireActivity().layoutInflater, binding.contactsList)
            if (!selectees.isEmpty()) {
                paddingFooterForFetchList?.showSelecteeLayout()
            }
            paddingFooterForFetchList?.let {
                searchAdapter.headerFooterHolder.addFooterView(it.getView())
            }
            Log.d(TAG, "collectPaddingFooterVisibility()")
            // The footer's padding follows the selected-people bar as it shows and hides.
            viewLifecycleOwner.lifecycleScope.launch { collectPaddingFooterVisibility() }
        }
        // Runs before getLastSearchFilterType is read below.
        contactSearchDelegate.restoreState(
            this,
            binding.contactsList, searchAdapter, binding.contactsListRefreshContainer
        )
        contactSearchDelegate.setSearchApiActionDelegate(ContactSearchFetcher())
        (activity as? ContactSelectorActivity)?.searchBar?.let {
            it.filterTypes = SearchBarFilterType.filterTypes
            it.selectFilterType(contactSearchDelegate.lastSearchFilterType)
        }
        // Captured once for the keyword and filter collectors.
        val selectorActivity = activity as? ContactSelectorActivity
        // A retry from the page controller runs the last search again.
        viewLifecycleOwner.lifecycleScope.launch { collectViewModelEvents() }
        // A selectee taken off the selected-people bar is unchecked in the results.
        viewLifecycleOwner.lifecycleScope.launch { collectSelecteeRemovals() }
        // With no selector activity or search bar, the null chain collects nothing and the
        // coroutine finishes immediately.
        viewLifecycleOwner.lifecycleScope.launch { collectKeywords(selectorActivity) }
        viewLifecycleOwner.lifecycleScope.launch { ContactSearchFilterObserver(selectorActivity, this@ContactSearchFragment).invoke() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the delegate's state is saved here.
        contactSearchDelegate.saveState()
    }

    override fun hasSelection() =
        ItemDecorationSpec.Builder()
            .apply { withDividers = false; withSpacing = true }
            .build().withDividers

    /**
     * Resolved again on every read, not cached.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getSelectees(): List<Selectee> = SelecteeResolver.getSelectees(this) as List<Selectee>

    /** Found results hide the page controller's status view. */
    override fun refresh() {
        viewModel.getPageController().showSuccessState()
    }

    companion object {
        const val TAG: String = "f"
    }
}
