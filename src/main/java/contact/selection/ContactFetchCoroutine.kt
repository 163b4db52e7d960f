/*
 * Loads one page of important contacts through the view model's API client, converts each result
 * into a selectable row model, and passes the page and the response's total count to the view
 * model's updateList. The class keeps no state of its own: it reads the page index from the view
 * model's paging state and, if the request or the mapping fails, resets that state instead of
 * updating the list. fetch suspends until the flow finishes, so it must run inside a coroutine.
 */
package contact.selection

import com.rennedex.works.feature.contact.api.data.ImportantContact
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.feature.contact.ui.commonselector.selection.model.CommonContactModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

internal class ContactFetchCoroutine(
    private val viewModel: SelecteeListViewModel,
) {
    /**
     * Each collected pair goes to updateList, with the view model's fetchedList as the target; a
     * failure skips updateList entirely.
     */
    suspend fun fetch() {
        // The page index is read once, when the request is built.
        viewModel.apiClient
            .getImportantList(pageIndex = viewModel.autoPageState.loadState, contactType = ContactsType.NONE)
            .map { response ->
                val fetchedList = response.results.map { contact ->
                    ImportantContact(
                        no = contact.no,
                        tenantId = contact.tenantId,
                        domainId = contact.domainId,
                        kind = contact.kind,
                        name = contact.name,
                        i18nName = contact.i18nName,
                        nickName = contact.nickName,
                        telephone = contact.telephone,
                        email = contact.email,
                        organization = contact.organization,
                        department = contact.department,
                        jobTitle = contact.jobTitle,
                        worksServices = contact.worksServices,
                        photoHash = contact.photoHash,
                        photoUrl = contact.photoUrl,
                        profileStatuses = contact.profileStatuses,
                        executive = contact.executive,
                        jobPosition = contact.jobPosition,
                        additional = contact.additional,
                        task = contact.task,
                    )
                }.map {
                    // Every contact passes through toSelectee, and every row gets the same three
                    // positional arguments: 0, true and a new empty list.
                    CommonContactModel(
                        selectee = it.toSelectee(),
                        0,
                        true,
                        arrayListOf<String>(),
                    )
                }

                // The count comes from response.totalCount, not fetchedList.size, so updateList
                // receives both the page and the response's total.
                fetchedList to response.totalCount

            }.catch {
                // catch covers the request and the mapping above, not updateList; after it
                // the flow ends without emitting.
                viewModel.autoPageState.reset()
            }.collect { (fetchedList, totalCount) ->
                viewModel.updateList(
                    liveData = viewModel.fetchedList,
                    list = fetchedList,
                    totalCount = totalCount,
                )
            }
    }
}
