/*
 * Wraps ContactsApi calls in cold Flows: each public method sends one request per collection,
 * reads the response body and emits it once, or completes without emitting when the body is null.
 * All but getDomainContactDetail run the call inside responseHandler.handle first. The injected
 * service and handler are the only shared state, so collecting a flow twice sends the request
 * twice.
 */
package com.rennedex.works.feature.contact.api

import com.rennedex.works.feature.contact.api.data.DomainContactDetail
import com.rennedex.works.feature.contact.api.data.MemberCountRequest
import com.rennedex.works.feature.contact.api.data.response.ContactListResponse
import com.rennedex.works.feature.contact.api.data.response.ImportantListResponse
import com.rennedex.works.feature.contact.api.data.response.MemberCountResponse
import com.rennedex.works.feature.contact.api.data.response.MyProfileResponse
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ContactsApiClient(
    private val service: ContactsApi,
    private val responseHandler: ApiResponseSupporter.Handler,
) {

    fun getContactList(
        domainId: Int,
        groupNo: Long,
        pageIndex: Int,
        excludeOrgUnit: Boolean = false,
    ): Flow<ContactListResponse> = flow {
        // When body() is null, return@flow ends the flow with no emission, so collectors see an
        // empty flow rather than an exception.
        val response = responseHandler.handle {
            // Users outside any org unit are always included, and the page size is fixed at 50 per
            // request.
            service.getMobileContacts(
                domainId = domainId,
                orgUnitId = groupNo,
                includeNoGroupContact = true,
                excludeOrgUnit = excludeOrgUnit,
                pageIndex = pageIndex,
                pagePerLength = 50,
                worksServices = ContactsApi.defaultServices,
            )
        }.body() ?: return@flow

        emit(response)
    }

    fun getImportantList(
        pageIndex: Int,
        contactType: ContactsType,
        searchOnlyDomain: Boolean = false,
        emailFilter: Boolean = false,
    ): Flow<ImportantListResponse> = flow {
        val response = responseHandler.handle {
            // Arguments are positional: the search kind comes from contactType, followed by the
            // two filter flags, the page index and a fixed page size of 50, matching
            // getContactList.
            service.getImportantList(contactType.searchKind, searchOnlyDomain, emailFilter, pageIndex, 50)
        }.body() ?: return@flow

        emit(response)
    }

    fun getDomainContactDetail(contactNo: Long, domainId: Int): Flow<DomainContactDetail> = flow {
        // Unlike the other methods, this call bypasses responseHandler.handle and reads the raw
        // response body; the contact number is sent as a string.
        val response = service.getUserDetail(contactNo.toString(), domainId, CLIENT_MOBILE).body() ?: return@flow
        emit(response)
    }

    fun getMyProfile(): Flow<MyProfileResponse> = flow {
        val response = responseHandler.handle { service.getMyProfile() }.body() ?: return@flow
        emit(response)
    }

    /**
     * 메시지 멤버 수를 로드한다.
     *
     * @param memberCountRequest 멤버 속성별 수를 조회하기 위한 요청 객체
     */
    fun memberCount(memberCountRequest: MemberCountRequest): Flow<MemberCountResponse> = flow {
        val response = responseHandler.handle { service.countMessageMembers(memberCountRequest) }.body() ?: return@flow
        emit(response)
    }

    companion object {
        /**
         * Used only as the client argument in getDomainContactDetail.
         */
        private const val CLIENT_MOBILE = "MOBILE"
    }
}
