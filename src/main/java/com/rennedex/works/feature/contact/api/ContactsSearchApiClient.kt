/*
 * Wraps ContactsSearchApi.search in a cold Flow that sends one request each time it is collected.
 * The requested kinds are first narrowed to those the search bar filter type allows; if none are
 * left, an empty flow is returned and no request is made. Otherwise the call goes through the
 * response handler, and a non-null body is emitted once.
 */
package com.rennedex.works.feature.contact.api

import com.rennedex.works.core.commonui.widget.SearchBarFilterType
import com.rennedex.works.feature.contact.api.data.response.SearchResponse
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flow

class ContactsSearchApiClient(
    private val service: ContactsSearchApi,
    private val responseHandler: ApiResponseSupporter.Handler,
) {
    companion object {

        private const val MAX_RESULTS = 100
    }

    fun search(
        worksServices: ArrayList<String>,
        keyword: String,
        kinds: List<String>,
        type: SearchBarFilterType,
        groupTypes: ArrayList<String>,
        worksAtTypes: List<String>? = null,
        maxResults: Int = MAX_RESULTS
    ): Flow<SearchResponse> {
        // Only the requested kinds allowed by the selected filter type are searched
        val searchKinds = kinds.intersect(
            when (type) {
                // Trace: kinds [DOMAIN_USER, SHARED_TAG] keeps both under ALL, keeps only
                // [DOMAIN_USER] under DOMAIN_USER, and keeps nothing under TEAM_OR_GROUP.
                // intersect keeps the order of kinds.
                SearchBarFilterType.ALL -> ContactsSearchApi.allContacts
                SearchBarFilterType.DOMAIN_USER -> ContactsSearchApi.domainContactOnly
                SearchBarFilterType.TEAM_OR_GROUP -> arrayListOf(
                    ContactsSearchApi.DOMAIN_ORGUNIT, ContactsSearchApi.DOMAIN_GROUPS
                )
            }.toSet()
        ).toList()
        // An empty kind list gives a flow that completes at once without a value, so collectors
        // see completion rather than an error.
        return if (searchKinds.isNotEmpty()) {
            flow {
                responseHandler.handle {
                    service.search(
                        ContactsSearchApi.Query(
                            worksServices = worksServices,
                            keyword = keyword,
                            kinds = searchKinds,
                            searchOnlyDomainTargetKinds = null,
                            groupTypes = groupTypes,
                            worksAtTypes = worksAtTypes,
                            groupIdsForMemberSearch = null,
                            orgUnitIdsForMemberSearch = null,
                            kindsIds = null,
                            ignoreWorksService = null,
                            maxResults = maxResults
                        )
                    )
                }.body()?.also {
                    // When the body is null nothing is emitted and the flow completes empty.
                    emit(it)
                }
            }
        } else emptyArray<SearchResponse>().asFlow()
    }
}
