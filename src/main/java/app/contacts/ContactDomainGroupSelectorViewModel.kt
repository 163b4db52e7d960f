/*
 * Drives a paged picker of contacts and groups. fetch requests one page of a domain's contact list
 * for the domain id and group number held in state, then flattens each response into fetchedList,
 * replacing it on the first page and appending on later ones. Switching groups rewrites state,
 * resets the paging holder and fetches again, so state, autoPageState and apiCallJob are shared by
 * every entry point. Fetches start from init, the retry signal, clearDecorator and group
 * navigation, and each new fetch cancels the one before it.
 */
package app.contacts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import contact.ContactListItem
import app.fragment.state.DecoratorOwner
import app.paging.state.AutoPageScrollListener
import app.paging.state.PagingStateHolder
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.api.data.DomainContact
import com.rennedex.works.feature.contact.api.data.Group
import com.rennedex.works.feature.contact.api.data.toGroupList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ContactDomainGroupSelectorViewModel(
    val autoPageState: PagingStateHolder,
    private val contactsApi: ContactsApiClient
) : ViewModel(), DecoratorOwner {

    private var apiCallJob: Job? = null

    /**
     * The flat list the picker shows; it grows page by page until a first page for a new group
     * replaces it.
     */
    val fetchedList = MutableLiveData<List<ContactListItem>>()

    /**
     * pageNumber carries the domain id and cursor carries the group number sent to the API; the
     * value is null before any switch, so the getters fall back to 0.
     */
    val state = MutableLiveData<UiState>()

    val currentOrDefaultPageNumber: Int
        get() = state.value?.pageNumber ?: 0

    val currentOrDefaultGroupId: Long
        get() = state.value?.cursor ?: 0L

    val currentLoadIndicator: Int
        get() = autoPageState.loadState

    val retryHandler
        get() = autoPageState.fetchState

    fun goToParentGroup() {
        // Only a parent with a positive domainId can be navigated to; otherwise nothing happens.
        val rootPageNumber = state.value?.parentGroup?.domainId ?: 0
        if (rootPageNumber > 0) {
            val rootGroupId = state.value?.parentGroup?.orgUnitNo ?: 0L
            prepareSwitchGroup(rootGroupId, rootPageNumber)
        }
    }

    fun reloadCurrentGroup() {
        // Prefers the parent's domain when it is positive, else the current group's; for example,
        // parent 0 and current 7 reloads domain 7 with group 0.
        val pageNumber =
            if (state.value?.parentGroup != null && (state.value?.parentGroup?.domainId ?: 0) > 0) {
                state.value?.parentGroup?.domainId ?: 0
            } else {
                state.value?.currentGroup?.domainId ?: 0
            }

        if (pageNumber > 0) {
            prepareSwitchGroup(0L, pageNumber)
        }
    }

    fun prepareSwitchGroup(
        groupId: Long,
        pageNumber: Int
    ) {
        // The new state keeps only the ids, so the flags and groups fall back to defaults until
        // the next first-page response fills them in.
        state.value = UiState(
            pageNumber = pageNumber,
            cursor = groupId,
        )

        // Paging is reset before fetch reads currentLoadIndicator, so the request uses the reset
        // index rather than the old group's.
        resetAutoPaging()
        fetch()
    }

    fun resetAutoPaging() {
        autoPageState.reset()
    }

    fun refreshPagingSafelyWithResponse() {
        autoPageState.showLoading()
    }

    override fun getDecorator(): AutoPageScrollListener? = autoPageState.autoPageOnScrollListener

    override fun setDecorator(decorator: AutoPageScrollListener?) {
        autoPageState.autoPageOnScrollListener = decorator
    }

    override fun clearDecorator() {
        // A fetch starts only while autoPageState reports no pending load.
        if (!autoPageState.loadPending) {
            fetch()
        }
    }

    /**
     * This runs after the properties above are initialized; placed earlier, apiCallJob's
     * initializer would overwrite the job that fetch stores.
     */
    init {
        viewModelScope.launch {
            // Each retry signal starts a new fetch with the current state.
            autoPageState.fetchState.retrySignal.collect {
                fetch()
            }
        }

        fetch()
    }

    fun fetch() {
        // Cancelling the previous request keeps a late response for an older group or page from
        // being published.
        apiCallJob?.cancel()
        apiCallJob =
            viewModelScope.launch {
                // The ids and page index are read when the call is made, so they reflect whatever
                // prepareSwitchGroup or paging set just before.
                contactsApi.getContactList(
                    domainId = currentOrDefaultPageNumber,
                    groupNo = currentOrDefaultGroupId,
                    pageIndex = currentLoadIndicator
                ).onStart {
                    refreshPagingSafelyWithResponse()
                }.onEach { response ->
                    if (currentLoadIndicator == 1) {
                        state.value = UiState(
                            pageNumber = currentOrDefaultPageNumber,
                            cursor = currentOrDefaultGroupId,
                            isDisplayAdditionalMemberCount = response.isDisplayAdditionalMemberCount,
                            isDisplayLeaveOfAbsenceMemberCount = response.isDisplayLeaveOfAbsenceMemberCount,
                            parentGroup = Group(response.parentGroup),
                            currentGroup = Group(response.currentGroup),
                        )
                    }
                }.catch {
                    // After a failure the flow ends and nothing is published for this page.
                    autoPageState.showFailure()
                }.collect { response ->
                    if (currentLoadIndicator == 1) {
                        // On the first page, jump straight into the first group when the response qualifies
                        if (response.isSingleOrgUnitWithoutContacts(currentOrDefaultGroupId) && response.toGroupList().isNotEmpty()) {
                            val group = response.toGroupList().first()

                            // This call cancels the running job and launches a new fetch, so the
                            // return leaves this response unpublished.
                            prepareSwitchGroup(group.orgUnitNo, group.domainId)
                            return@collect
                        }
                    }

                    // The order is direct contacts, then groups, then contacts without a group;
                    // for example, 2 contacts, 3 groups and 1 ungrouped contact give six items in
                    // that order.
                    val items = response.contactList.map(::DomainContact) + response.toGroupList() + response.noGroupContactList.map(::DomainContact)

                    publishPage(
                        target = fetchedList,
                        pageContents = items,
                        totalLength = response.totalLength
                    )
                }
            }
    }

    private fun publishPage(
        target: MutableLiveData<List<ContactListItem>>,
        pageContents: List<ContactListItem>,
        totalLength: Int
    ) {
        // The first page replaces the list. A later, empty page leaves it unchanged but still
        // reaches onPageScrolled.
        if (autoPageState.loadState == 1) {
            target.value = pageContents
        } else if (pageContents.isNotEmpty()) {
            val currentValue = target.value
            val collectedContents = currentValue?.toMutableList() ?: mutableListOf()
            if (pageContents.isNotEmpty()) collectedContents.addAll(pageContents)
            target.value = collectedContents
        }

        // This is the list size after the update; for example, 20 items plus a 10-item page gives
        // 30, reported together with 10 as the page count.
        val previousItemCount = target.value?.size ?: 0
        val refreshablePagingDataCount = pageContents.size

        autoPageState.onPageScrolled(totalLength, previousItemCount, refreshablePagingDataCount)
    }

    /**
     * The defaults describe a state with no domain, no group and both count flags off.
     */
    data class UiState(
        val pageNumber: Int = 0,
        val cursor: Long = 0,
        val isDisplayAdditionalMemberCount: Boolean = false,
        val isDisplayLeaveOfAbsenceMemberCount: Boolean = false,
        val parentGroup: Group = Group(),
        val currentGroup: Group = Group(),
    )
}
