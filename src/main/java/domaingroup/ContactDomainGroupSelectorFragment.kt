/*
 * Shows a paged contact list for one domain group and lets the user pick contacts from it.
 * onCreateView inflates the data-bound layout and must run before onViewCreated, which reads the
 * RecyclerView through the binding. onViewCreated hands the adapter, list and view model to the
 * injected PagingBinder and sets up the group navigation header. It then seeds the adapter with
 * selected, existing and disabled keys and adds a selectee footer fed by a visibility event bus.
 * Navigation clicks scroll the list to the top and then move to the parent group or reload the
 * current one.
 */
package domaingroup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.domain.DomainGroupNavigationClickListener
import com.rennedex.works.feature.contact.R
import com.rennedex.works.feature.contact.databinding.ContactsFragmentBinding
import com.rennedex.works.feature.contact.presentation.commonselector.ContactSelectorStateFactory
import com.rennedex.works.feature.contact.ui.widget.DomainGroupNavigationViewHolder
import app.contacts.ContactDomainGroupSelectorViewModel
import app.contacts.ContactsSectionAdapter
import app.contacts.DomainGroupHeaderBinder
import app.contacts.DomainGroupListObserver
import app.contacts.ObserveEventJob
import app.contacts.ObserveSelecteeEventJob
import com.rennedex.works.core.commonui.widget.model.UniqueKeyModel
import dagger.hilt.android.AndroidEntryPoint
import app.fragment.state.ItemDecorationSpec
import contact.selection.event.ContactSelecteeVisibilityEventBus
import app.ui.state.ContactSelecteeLayoutHolder
import javax.inject.Inject
import kotlinx.coroutines.launch
import contact.ui.list.DomainGroupSectionViewHolder
import contact.ui.list.NavigationClickListener
import contact.ui.list.PublishSelectionCallback
import app.paging.state.PagingBinder
import contact.selection2.SelecteeConverter
import selection.SelectionDelegate
import app.util3.toVisibility

@AndroidEntryPoint
class ContactDomainGroupSelectorFragment : contactlist.BaseFragment() {
	/**
	 * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var binding: ContactsFragmentBinding

	internal val viewModel: ContactDomainGroupSelectorViewModel by viewModels()

	@Inject
	lateinit var fetchDemandProvider: ContactSelectorStateFactory

	@Inject
	lateinit var selectionDelegate: SelectionDelegate

	@Inject
	lateinit var domainGroupNavigationViewHolder: DomainGroupNavigationViewHolder

	@Inject
	lateinit var adapter: ContactsSectionAdapter

	@Inject
	lateinit var domainGroupSectionViewHolder: DomainGroupSectionViewHolder

	@Inject
	lateinit var listDelegate: PagingBinder

	/**
	 * Reads through binding on every call, so it is only valid after onCreateView.
	 */
	internal val recyclerView: RecyclerView
		get() = binding.contactsList

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The binder observes the fragment's own lifecycle, not the view lifecycle, from attach
		// onward.
		lifecycle.addObserver(listDelegate)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Inflate the layout for this fragment
		binding = DataBindingUtil.inflate(
			inflater,
			R.layout.contacts_fragment, container, false
		)
		return binding.apply {
			// Ties LiveData in the layout to the view lifecycle, so bindings stop updating once
			// the view is destroyed.
			lifecycleOwner = viewLifecycleOwner
			setViewModel(this@ContactDomainGroupSelectorFragment.viewModel)
			setState(this@ContactDomainGroupSelectorFragment.viewModel.autoPageState.fetchState)
		}.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val decor = ItemDecorationSpec.Builder()
			.apply { withSpacing = true; withDividers = false }
			.build()
		with(listDelegate) {
			// The view model serves as the auto page fetcher, so scrolling the list can trigger
			// further page loads.
			bind(
				fragment = this@ContactDomainGroupSelectorFragment,
				adapter = adapter,
				autoPageFetcher = viewModel,
				recyclerView = recyclerView,
				itemDecorator = decor
			)
		}

		with(domainGroupNavigationViewHolder) {
			this.view = view
			// Must be set before the top-button line below, whose visibility comes from
			// isRoot.toVisibility().
			isRoot = false

			breadcrumb.visibility = View.GONE
			parentButton.visibility = View.GONE
			view.findViewById<View>(R.id.contacts_search_view_option_menu).visibility = View.GONE
			searchBar.visibility = View.GONE
			view.findViewById<View>(R.id.domain_group_navigation_container).visibility = View.VISIBLE
			// The safe calls let this layout leave out the top button or the title without
			// crashing.
			view.findViewById<View>(R.id.domain_group_navigation_to_top_button)?.visibility = isRoot.toVisibility()
			view.findViewById<View>(R.id.domain_group_navigation_title)?.visibility = View.VISIBLE

			view.findViewById<TextView>(R.id.domain_group_navigation_title_breadcrumb_text)
				.setOnClickListener(DomainGroupNavigationClickListener(this@with))
			// The parent button is hidden above but still gets a listener, so showing it later
			// needs no extra wiring.
			parentButton.setOnClickListener(NavigationClickListener(this@with))
		}

		with(domainGroupSectionViewHolder) {
			this.view = view
		}
		// A picked or dropped row is published to the selector's bar.
		adapter.getSelectableDelegate()?.setSelectionCallback(PublishSelectionCallback(viewLifecycleOwner.lifecycleScope))
		context?.let {
			// Converted keys are reused below: the footer starts visible only when this list has
			// at least one key.
			val list = SelecteeConverter.convert(selectionDelegate.getSelectedSelectees())
			adapter.setSelectedUniqueKeys(list)
			// createState() must return non-null here and again on the next line, or the !! throws
			// NullPointerException.
			adapter.restoreSelection(ArrayList<UniqueKeyModel>(fetchDemandProvider.createState()!!.getExistingKeys()))
			adapter.setDisabledUniqueKeys(fetchDemandProvider.createState()!!.disabledUniqueKeyList)

			// The holder is kept in paddingFooterForFetchList so that bus events collected below
			// can reach it.
			val selecteeLayoutHolder = context?.let {
				paddingFooterForFetchList = ContactSelecteeLayoutHolder(
					inflater = requireActivity().layoutInflater,
					view = recyclerView
				)
				if (list.isNotEmpty()) {
					paddingFooterForFetchList?.showSelecteeLayout()
				}
				paddingFooterForFetchList
			}

			selecteeLayoutHolder?.let {
				adapter.headerFooterHolder.addFooterView(selecteeLayoutHolder.getView())
				// After the footer is appended, its position is the last index; with 11 items in
				// all, it notifies position 10 with count 1.
				adapter.notifyItemRangeInserted(adapter.itemCount - 1, 1)

				viewLifecycleOwner.lifecycleScope.launch {
					// The bus subscription runs only while the view is STARTED; it is cancelled on
					// stop and resumed on start.
					viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
						ContactSelecteeVisibilityEventBus.subscribe { event ->
							paddingFooterForFetchList?.onVisibilityChanged(event)
						}
					}
				}
			}
		}

		viewModel.fetchedList.observe(viewLifecycleOwner, DomainGroupListObserver(this@ContactDomainGroupSelectorFragment))
		viewModel.state.observe(viewLifecycleOwner, DomainGroupHeaderBinder(this@ContactDomainGroupSelectorFragment))

		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				domainGroupNavigationViewHolder.onClickFlow.collect { click ->
					recyclerView.scrollToPosition(0)
					when (click) {
						DomainGroupNavigationViewHolder.Click.PARENT -> {
							viewModel.goToParentGroup()
						}
						DomainGroupNavigationViewHolder.Click.TOP -> {
							viewModel.reloadCurrentGroup()
						}
						else -> {}
					}
				}
			}
		}

		viewLifecycleOwner.lifecycleScope.launch {
			// These jobs live in the view's lifecycleScope until the view is destroyed and are not
			// paused when the view stops.
			ObserveEventJob(this@ContactDomainGroupSelectorFragment).observe()
		}

		viewLifecycleOwner.lifecycleScope.launch {
			ObserveSelecteeEventJob(this@ContactDomainGroupSelectorFragment).observe()
		}
	}

	/**
	 * Stays null until onViewCreated builds the footer while a context is available.
	 */
	private var paddingFooterForFetchList: ContactSelecteeLayoutHolder? = null

	companion object {
		private const val TAG = "c"
	}
}
