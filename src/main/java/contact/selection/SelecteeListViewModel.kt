/*
 * Loads contacts page by page into fetchedList and starts the first load from the constructor.
 * Paging state lives in the shared PagingStateHolder, and the scroll listener is stored there
 * through the DecoratorOwner methods. Each load shows loading, then runs ContactFetchCoroutine
 * with this view model. updateList merges each page and reports the counts back to autoPageState.
 */
package contact.selection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fragment.state.DecoratorOwner
import app.paging.state.AutoPageScrollListener
import app.paging.state.PagingStateHolder
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.ui.commonselector.selection.model.CommonContactModel
import kotlinx.coroutines.launch

internal class SelecteeListViewModel(
    val autoPageState: PagingStateHolder,
    val apiClient: ContactsApiClient
) : ViewModel(), DecoratorOwner {

    val fetchedList: MutableLiveData<List<CommonContactModel>> = MutableLiveData()

    init {
        loadContacts()
    }

    override fun getDecorator() = autoPageState.autoPageOnScrollListener

    override fun setDecorator(decorator: AutoPageScrollListener?) {
        autoPageState.autoPageOnScrollListener = decorator
    }

    override fun clearDecorator() {
        // Does nothing while a load is still pending, so fetches do not overlap.
        if (autoPageState.loadPending.not()) {
            loadContacts()
        }
    }

    private fun loadContacts() {
        viewModelScope.launch {
            autoPageState.showLoading()
            ContactFetchCoroutine(this@SelecteeListViewModel).fetch()
        }
    }

    // The first page replaces the list; later non-empty pages are appended to it
    internal fun updateList(
        liveData: MutableLiveData<List<CommonContactModel>>,
        list: List<CommonContactModel>?,
        totalCount: Int
    ) {
        // In this branch a null or empty page also replaces the list, clearing it.
        if (autoPageState.loadState == 1) {
            liveData.value = list
        } else if (!list.isNullOrEmpty()) {
            // Builds a new list instead of changing the posted one, so observers get a fresh
            // value: 20 existing plus a page of 10 gives 30.
            val merged = liveData.value?.let { ArrayList(it) } ?: ArrayList()
            merged.addAll(list)
            liveData.value = merged
        }
        // Passes the total, the size now shown and the page size; a null page counts as 0.
        autoPageState.onPageScrolled(totalCount, liveData.value?.size ?: 0, list?.size ?: 0)
    }
}
