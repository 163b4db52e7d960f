/*
 * Wires a contacts list for paging. bind inflates a footer bound to the view model's paging state,
 * adds it to the adapter, installs an item decoration, sets the adapter and registers an
 * AutoPageScrollListener that fetches through the view model. The listener is also handed to the
 * view model with setDecorator, which is how onDestroy finds it again to remove it before removing
 * the decoration and dropping every held reference.
 */
package app.paging.state

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactDomainGroupSelectorViewModel
import app.contacts.ContactsSectionAdapter
import app.fragment.state.DecoratorOwner
import app.fragment.state.ItemDecorationSpec
import com.rennedex.works.feature.contact.R
import com.rennedex.works.feature.contact.databinding.BaseDataBinding
import com.rennedex.works.feature.contact.databinding.ListFooterBinding

class PagingBinder : DefaultLifecycleObserver {

    private var autoPageFetcher: DecoratorOwner? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var binding: BaseDataBinding? = null
    private var recyclerView: RecyclerView? = null

    fun bind(
        fragment: Fragment,
        adapter: ContactsSectionAdapter,
        autoPageFetcher: ContactDomainGroupSelectorViewModel,
        recyclerView: RecyclerView,
        itemDecorator: ItemDecorationSpec
    ) {
        this.autoPageFetcher = autoPageFetcher
        this.recyclerView = recyclerView

        itemDecoration = itemDecorator.createDecorator()

        binding?.setState(autoPageFetcher.autoPageState)
        val pagingState = autoPageFetcher.autoPageState
        // Inflating with the RecyclerView as parent but attachToRoot false gives the footer
        // matching layout params without adding it to the view; the adapter places it.
        val footerBinding: ListFooterBinding = DataBindingUtil.inflate(
            fragment.layoutInflater,
            R.layout.contact_list_footer,
            recyclerView,
            false
        )
        footerBinding.setState(pagingState)
        // Binding the footer to the fragment's view lifecycle lets its state updates stop when the
        // view is destroyed.
        footerBinding.lifecycleOwner = fragment.viewLifecycleOwner
        val footerView = footerBinding.root

        // A section adapter keeps its footers in its headerFooterHolder; a paging adapter adds them
        // itself.
        val listAdapter: RecyclerView.Adapter<*> = adapter
        if (listAdapter is AutoPagingAdapter<*, *>) {
            listAdapter.addFooter(footerView)
        } else {
            adapter.headerFooterHolder.addFooterView(footerView)
            // itemCount is read after the footer is added, so the last position is the new
            // footer's; for example, a count of 21 announces one insertion at position 20.
            val cnt = adapter.itemCount - 1
            adapter.notifyItemRangeInserted(cnt, 1)
        }

        itemDecoration?.let {
            recyclerView.addItemDecoration(it)
        }
        // The adapter is set only after the footer and decoration are in place.
        recyclerView.adapter = adapter

        //need to remove when destroy
        this.autoPageFetcher?.let { fetcher ->
            AutoPageScrollListener(FetchActionAdapter(fetcher)).apply {
                recyclerView.addOnScrollListener(this)
                // Storing the listener on the view model is what lets onDestroy reach it later.
                fetcher.setDecorator(this)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // onDestroy only undoes what a prior bind stored; each step is skipped when its reference
        // is null.
        autoPageFetcher?.let { fetcher ->
            fetcher.getDecorator()?.let {
                recyclerView?.removeOnScrollListener(it)
                autoPageFetcher?.setDecorator(null)
            }
        }
        itemDecoration?.let {
            recyclerView?.removeItemDecoration(it)
            itemDecoration = null
        }
        binding = null
        autoPageFetcher = null
        recyclerView = null
    }
}
