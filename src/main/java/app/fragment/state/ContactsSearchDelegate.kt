/*
 * Runs a contacts search on a fragment's list screen: it swaps the RecyclerView between the
 * screen's own adapter and a search adapter, and keeps search flags across view recreation.
 * onSearchInputChanged filters each typed keyword and calls search, which cancels any earlier
 * request and collects a Flow from a SearchApiAction in the RecyclerView's lifecycle scope. The
 * first result, empty result or error calls enterSearchMode, and clearing the input restores the
 * original adapter and scroll position. restoreState must run first: it sets the views, the
 * default API action and the state fragment that saveState later writes into.
 */
package app.fragment.state

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fragment.FragmentTransactorBuilder
import app.contact.search2.HangulUtils
import app.contact.search2.SearchHighlightCreator
import app.contact.search2.SearchKeywordUtils
import app.contact.search3.SearchContactsAdapter
import app.contact.search3.SearchContactsAdapter.SearchDataSet
import app.ui.state.StateViewHelper
import app.util3.findLifecycleOwner as findLifecycleScope
import app.selection.SelectionHolder
import contact.search.ItemSelectionHandler
import contact.search.SelecteeListView
import contact.selection2.SelecteeConverter
import com.rennedex.works.core.commonui.widget.SearchBarFilterType
import com.rennedex.works.core.commonui.widget.layout.SafeSwipeRefreshLayout
import com.rennedex.works.core.commonui.widget.section.SectionDataModel
import com.rennedex.works.feature.contact.api.ContactsSearchApi
import com.rennedex.works.feature.contact.api.ContactsSearchApiClient
import com.rennedex.works.feature.contact.api.data.SearchedContacts
import com.rennedex.works.feature.contact.api.data.toSearchedContacts
import com.rennedex.works.feature.contact.api.data.response.SearchResponse
import java.lang.Character.UnicodeBlock
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * search 기능을 담당하는 class.
 */
open class ContactsSearchDelegate {

    /**
     * Supplies the request that search collects, so callers can replace the default query through
     * setSearchApiActionDelegate.
     */
    interface SearchApiAction {
        fun search(
            api: ContactsSearchApiClient,
            keyword: String,
            searchBarFilterType: SearchBarFilterType,
        ): Flow<SearchResponse>
    }

    /**
     * Keys under which saveState stores values in the state fragment and restoreState reads them
     * back.
     */
    companion object {
        /** FragmentState store key */
        private const val STATE_KEY = "contactsSearchDelegateStateKey"

        /** FragmentState의 list data Bundle key */
        private const val STATE_KEY_LIST_DATA = "contactsSearchDelegateSateKeyListData"
    }

    /**
     * Host fragment whose childFragmentManager holds the state fragment; it and the other lateinit
     * fields must be set before restoreState or saveState, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragment: Fragment

    /** 검색 Api Client */
    lateinit var api: ContactsSearchApiClient

    /** 검색 결과에 대한 표시를 위한 helper */
    lateinit var searchResultCreator: SearchHighlightCreator

    /** 검색어에 대한 검색 가능 여부를 판단할 helper */
    lateinit var filterChecker: SearchKeywordUtils

    /** 검색결과를 표현할 Adapter */
    lateinit var _searchBarAdapter: SearchContactsAdapter

    /**
     * Open so subclasses can supply a different adapter; every use in this class goes through this
     * getter rather than the backing field.
     */
    open val searchBarAdapter: SearchContactsAdapter
        get() = _searchBarAdapter

    /** 검색 결과 data set */
    lateinit var _searchListData: SearchDataSet

    /**
     * Open getter over the backing field; search, saveState and restoreState all reach the result
     * list through it.
     */
    open val searchListData: SearchDataSet
        get() = _searchListData

    /** 현재 search mode 상태 */
    private var isSearchMode: Boolean = false

    /** 현재 검색 중 상태 */
    private var isInSearching: Boolean = false

    /** 마지막 search 요청 실패 여부 */
    private var isSearchFailed: Boolean = false

    /** search mode로 진입하기 직전의 scroll position */
    private var lastScrollPositionBeforeSearch = 0

    /** 마지막 검색시 사용한 검색 filter 종류 */
    var lastSearchFilterType: SearchBarFilterType? = null
        private set

    /** 마지막 검색시 사용한 검색어 */
    var lastSearchKeyword: CharSequence? = null
        private set

    /** 마지막 사용자 입력 검색어 */
    private var lastInputKeyword: CharSequence? = null

    /** 검색 결과 요청 node */
    private var searchJob: Job? = null

    /** 검색을 위한 api action delegate */
    private var searchApiActionDelegate: SearchApiAction? = null

    /**
     * The views and adapter below are stored only by restoreState; while they are null, the safe
     * calls on them do nothing.
     */
    private var recyclerView: RecyclerView? = null

    private var adapter: RecyclerView.Adapter<*>? = null

    private var view: SelecteeListView? = null

    private var emptyViewHolder: StateViewHelper? = null

    private var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Keeps the given views, makes sure the state fragment exists, then copies back the last saved
     * flags and list data and puts the screen back into the mode it was in.
     */
    fun restoreState(
        view: SelecteeListView,
        recyclerView: RecyclerView?,
        adapter: ItemSelectionHandler?,
        refreshLayout: SafeSwipeRefreshLayout?
    ) {
        this.view = view
        this.recyclerView = recyclerView
        this.adapter = adapter
        this.refreshLayout = refreshLayout

        // Resets the API action to the default on every restore, replacing any delegate set
        // earlier, so setSearchApiActionDelegate must be called after this to take effect.
        searchApiActionDelegate = DefaultSearchApiAction()

        // This adds the state fragment once by tag before it is looked up, so a fresh screen has a
        // store for saveState. It is the fragment's own child: restoreState runs while the
        // fragment's manager is still creating its view, when that manager can't commit at once.
        val fragmentTransactor = FragmentTransactorBuilder(fragment.childFragmentManager).build()
        fragmentTransactor.addToBackStack = true
        fragmentTransactor.addFragmentOnceByTag(StateFragmentFactory)
        // Null when the tagged fragment is missing or is not a ValueStore; in that case nothing is
        // restored and the fields keep their defaults.
        val stateFragment = fragment.childFragmentManager.findFragmentByTag(
            StateFragment.TAG
        ) as? ValueStore

        (stateFragment?.get<State>(STATE_KEY))?.let { state ->
            isSearchMode = state.isSearchMode
            isInSearching = state.isInSearching
            isSearchFailed = state.isSearchFailed
            lastScrollPositionBeforeSearch = state.lastScrollPositionBeforeSearch
            lastSearchKeyword = state.lastSearchKeyword
            lastSearchFilterType = state.lastSearchFilterType
            lastInputKeyword = state.lastInputKeyword
            (stateFragment?.get<Bundle>(STATE_KEY_LIST_DATA))?.run {
                searchListData.restoreState(this)
            }

            // A request that was running when the state was saved is sent again from the last
            // input.
            if (isInSearching) {
                // Setting the last keyword to an empty string makes the duplicate check in
                // onSearchInputChanged fail, so the same keyword is sent again instead of
                // returning early.
                lastSearchKeyword = ""
                onSearchInputChanged(lastInputKeyword, lastSearchFilterType)
            }

            if (isSearchMode) {
                this.refreshLayout?.isEnabled = false

                // The search adapter gets the current selection converted to unique keys before it
                // is attached, so selected rows show as selected.
                this.searchBarAdapter.setSelectedUniqueKeys(
                    SelecteeConverter.convert(this.view?.selectees)
                )
                this.recyclerView?.adapter = this.searchBarAdapter

                // A saved failure closes the view, the same thing onSearchError does; otherwise
                // the empty message shows only when the restored list has no items.
                if (isSearchFailed) {
                    this.view?.dismiss()
                } else {
                    // search base view
                    if (searchListData.count == 0) {
                        emptyViewHolder?.showEmptyMessage()
                    } else {
                        emptyViewHolder?.hideView()
                    }
                }
            }
        }
    }

    /**
     * 사용자가 입력한 검색어가 존재하는지 여부를 반환.
     */
    fun hasInputKeyword(): Boolean {
        return !SearchKeywordUtils.isBlankKeyword(this.lastInputKeyword)
    }

    /**
     * FragmentState에 현재 state를 저장.
     */
    fun saveState() {
        // Uses the same tag lookup as restoreState; if the fragment is missing, both store calls
        // are skipped and nothing is saved.
        val stateFragment = fragment.childFragmentManager.findFragmentByTag(
            StateFragment.TAG,
        ) as? ValueStore
        State(
            isSearchMode = isSearchMode,
            isInSearching = isInSearching,
            isSearchFailed = isSearchFailed,
            lastScrollPositionBeforeSearch = lastScrollPositionBeforeSearch,
            lastInputKeyword = lastInputKeyword,
            lastSearchKeyword = lastSearchKeyword,
            lastSearchFilterType = lastSearchFilterType
        ).run {
            stateFragment?.store(this, STATE_KEY)
        }
        // The result list goes into its own Bundle under a second key, separate from the State
        // object.
        Bundle().run {
            searchListData.saveState(this)
            stateFragment?.store(this, STATE_KEY_LIST_DATA)
        }
    }

    /**
     * SearchView text를 사용하여 검색 수행.
     */
    fun onSearchInputChanged(
        keyword: CharSequence?,
        searchBarFilterType: SearchBarFilterType?
    ) {
        // The raw input is recorded before any filtering, so hasInputKeyword reflects what was
        // typed even when no request follows.
        lastInputKeyword = keyword

        if (keyword == null || SearchKeywordUtils.isBlankKeyword(keyword)) {
            // A blank input in search mode leaves search mode: the request is cancelled, the
            // original adapter and selection come back and every search field is reset.
            if (isSearchMode) {
                // 백스페이스로 모두 지우면서 검색이 취소, 백스페이스 클릭 시 기존 셀렉션을 반영해야 한다.
                searchJob?.cancel()
                searchJob = null

                emptyViewHolder?.hideView()
                if (this.view?.hasSelection() == true) {
                    this.refreshLayout?.isEnabled = true
                }
                this.refreshLayout?.isRefreshing = false

                // Only adapters that are SelectionHolder instances receive the selection made
                // during search.
                this.adapter?.let {
                    if (it is SelectionHolder<*>) {
                        it.setSelectedUniqueKeys(
                            SelecteeConverter.convert(this.view?.selectees)
                        )
                    }
                }

                this.recyclerView?.stopScroll()
                this.adapter?.let { adapter ->
                    this.recyclerView?.adapter = adapter
                    if (adapter.itemCount == 0) {
                        emptyViewHolder?.showEmptyState()
                    } else {
                        // The saved position is -1 (RecyclerView.NO_POSITION) when nothing was
                        // fully visible and 0 at the top, and both skip the scroll; a position
                        // such as 12 is scrolled to once and then reset to 0.
                        if (lastScrollPositionBeforeSearch > 0) {
                            (this.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPosition(
                                lastScrollPositionBeforeSearch
                            )
                            lastScrollPositionBeforeSearch = 0
                        }
                    }
                } ?: run {
                    searchBarAdapter.sectionDataModel.clear()
                }

                // Reset before onConfirm so that any callback from the view finds this object
                // already out of search mode.
                isSearchMode = false
                isInSearching = false
                isSearchFailed = false
                lastInputKeyword = null
                lastSearchKeyword = null

                this.view?.onConfirm()
            } else if (isInSearching) {
                // 백스페이스로 모두 지우면서 검색이 취소

                searchJob?.cancel()
                // A blank input before the first result only stops the pending request; the
                // adapter is left alone because search mode has not started yet.
                searchJob = null
                this.refreshLayout?.isRefreshing = false

                lastSearchKeyword = null
                lastSearchFilterType = null
                isInSearching = false
            }
            return
        }

        // 검색어 변환 및 예외 처리
        val inputKeyword = SearchKeywordUtils.modifyToSearchableKeyword(keyword)

        // 검색어 예외 처리
        if (SearchKeywordUtils.isBlankKeyword(inputKeyword)) {
            // Input that is blank once made searchable is dropped without changing the previous
            // search.
            return
        }

        // 단독 초성, 단독 초성이 아닌 글자가 포함된 경우 검색이 되지 않도록 한다.
        val inputKeywordIsChoseongOnly = HangulUtils.isChoseong(inputKeyword[0])
        // If the first character counts as a choseong, a later Hangul syllable ends the method;
        // otherwise a later choseong does, so only keywords that are all choseong or contain none
        // are searched.
        for (index in 1 until inputKeyword.length) {
            val char = inputKeyword[index]
            val charIsChoseongOnly = if (inputKeywordIsChoseongOnly) {
                UnicodeBlock.HANGUL_SYLLABLES == UnicodeBlock.of(char)
            } else {
                HangulUtils.isChoseong(char)
            }

            if (charIsChoseongOnly) {
                return
            }
        }

        // 이미 검색한 내용은 재검색 수행하지 않는다.
        if (inputKeyword == lastSearchKeyword &&
            searchBarFilterType == lastSearchFilterType
        ) {
            // The same keyword with the same filter type is not searched again; a null filter type
            // does not match a stored ALL, so in that case the search is repeated.
            return
        }

        // 검색 수행
        lastSearchKeyword = inputKeyword
        // The stored filter type defaults to ALL, and search reads it from this field rather than
        // taking a parameter.
        lastSearchFilterType = searchBarFilterType ?: SearchBarFilterType.ALL
        search(inputKeyword.toString())
    }

    /**
     * Clears the list and repeats the last keyword; with no last keyword the list is only cleared.
     */
    fun refreshSearch() {
        searchListData.clear()
        lastSearchKeyword?.let { keyword ->
            search(keyword = keyword.toString())
        }
    }

    fun search(
        keyword: String
    ) {
        // The previous request is cancelled and its results cleared first, so only results for the
        // newest keyword reach the list.
        searchJob?.cancel()
        searchJob = null
        searchListData.clear()

        // No job starts if there is no API action, the RecyclerView is null or findLifecycleScope
        // returns null; the list then just stays cleared.
        searchJob = searchApiActionDelegate?.let { actionDelegate ->
            recyclerView?.findLifecycleScope()?.launch {
                val searchFilterType = lastSearchFilterType ?: SearchBarFilterType.ALL
                actionDelegate.search(
                    api = api,
                    keyword = keyword,
                    searchBarFilterType = searchFilterType
                ).onStart {
                    // This runs once before the request starts, so refreshing shows here and is
                    // hidden again by the result, empty-result or error path.
                    isInSearching = true
                    showRefreshing()
                }.catch {
                    // On error, search mode is entered if needed, the list is cleared and the view
                    // dismissed; isSearchFailed is kept so restoreState can dismiss the view
                    // again.
                    onSearchError()
                    isInSearching = false
                    isSearchFailed = true
                }.collect { searchResponse ->
                    if (hasInputKeyword()) {
                        // A response that arrives after the input was cleared is ignored, but the
                        // flags below are still reset.
                        if (!isSearchMode) {
                            enterSearchMode()
                        }

                        // An empty conversion clears the list, shows the empty message and clears
                        // the selection; a non-empty one is copied into an ArrayList for
                        // highlighting.
                        val searchedContacts = searchResponse.toSearchedContacts()
                        if (searchedContacts.isEmpty()) {
                            resetSearchView()
                        } else {
                            showSearchResults(
                                keyword = keyword,
                                searchResult = ArrayList(searchedContacts)
                            )
                        }
                    }
                    // Reset after each emitted response, so a Flow that emits more than once ends
                    // each emission in the finished state.
                    isInSearching = false
                    isSearchFailed = false
                }
            }
        }
    }

    /**
     * Replaces the action used by later search calls; a request that is already running keeps its
     * Flow.
     */
    fun setSearchApiActionDelegate(searchApiActionDelegate: SearchApiAction) {
        this.searchApiActionDelegate = searchApiActionDelegate
    }

    /**
     * Handles a search that returned no contacts; selections made during search are dropped
     * because nothing is left to select.
     */
    private fun resetSearchView() {
        searchListData.clear()
        // 검색 결과가 없는 경우에 대한 empty view 처리.
        emptyViewHolder?.showEmptyMessage()
        this.refreshLayout?.isRefreshing = false

        // 검색 결과가 없을 때 검색 결과 셀렉션 해제.
        this.view?.clearSelection()
    }

    private fun onSearchError() {
        this.refreshLayout?.isRefreshing = false

        // 에러 발생시 selection 및 search 상태 초기화
        if (!isSearchMode) {
            // Entering search mode first ensures the search adapter is attached before the list is
            // cleared and the view dismissed.
            enterSearchMode()
        }
        searchListData.clear()
        this.view?.dismiss()
    }

    private fun showRefreshing() {
        this.refreshLayout?.isRefreshing = true
    }

    /**
     * Highlighting runs before the items are added, so the list receives highlighted entries;
     * results are appended to the list that search cleared.
     */
    fun showSearchResults(keyword: String, searchResult: ArrayList<SearchedContacts>) {
        searchResultCreator.highlightSearchResults(keyword, searchResult)
        searchListData.addItems(searchResult)
        emptyViewHolder?.hideView()

        this.refreshLayout?.isRefreshing = false

        this.view?.refresh()
    }

    /**
     * Must run before results are shown: it saves the first fully visible position for leaving
     * search mode later, then swaps in the search adapter with an empty section model and the
     * current selection.
     */
    private fun enterSearchMode() {
        this.recyclerView?.stopScroll()

        this.refreshLayout?.isEnabled = false

        // Only a LinearLayoutManager gives a position; any other layout manager stores
        // NO_POSITION, so no scroll is restored when search mode ends.
        lastScrollPositionBeforeSearch = (this.recyclerView?.layoutManager as? LinearLayoutManager)
            ?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION

        val selectees = this.view?.selectees

        searchBarAdapter.sectionDataModel.clear()
        this.searchBarAdapter.setSelectedUniqueKeys(SelecteeConverter.convert(selectees))

        this.recyclerView?.adapter = this.searchBarAdapter

        isSearchMode = true
    }

    /**
     * [FragmentState]를 위해 정의한 data class
     */
    private data class State(
        val isSearchMode: Boolean,
        val isInSearching: Boolean,
        val isSearchFailed: Boolean,
        val lastScrollPositionBeforeSearch: Int,
        val lastInputKeyword: CharSequence?,
        val lastSearchKeyword: CharSequence?,
        var lastSearchFilterType: SearchBarFilterType?,
    )

    /**
     * Inner class so it is tied to this delegate; it passes the keyword and filter type to the
     * client with the fixed defaults of ContactsSearchApi.
     */
    inner class DefaultSearchApiAction : SearchApiAction {
        override fun search(
            api: ContactsSearchApiClient,
            keyword: String,
            searchBarFilterType: SearchBarFilterType
        ): Flow<SearchResponse> {
            return api.search(
                worksServices = ContactsSearchApi.defaultServices,
                keyword = keyword,
                kinds = ContactsSearchApi.allContacts,
                type = searchBarFilterType,
                groupTypes = ContactsSearchApi.allGroups
            )
        }
    }
}
