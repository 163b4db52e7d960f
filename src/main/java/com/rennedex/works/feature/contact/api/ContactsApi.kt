/*
 * Declares the Retrofit endpoints for the contacts feature: the mobile organization chart, the
 * important list, the caller's own profile, one user's detail and a message member count. Each
 * method is a suspend call that returns the raw Retrofit Response, so the caller checks the status
 * and reads the body itself. Paths are built from the companion constants and have no leading
 * slash, so they resolve against the base URL of the Retrofit instance that creates this
 * interface.
 */
package com.rennedex.works.feature.contact.api

import com.rennedex.works.feature.contact.api.data.DomainContactDetail
import com.rennedex.works.feature.contact.api.data.MemberCountRequest
import com.rennedex.works.feature.contact.api.data.response.ContactListResponse
import com.rennedex.works.feature.contact.api.data.response.ImportantListResponse
import com.rennedex.works.feature.contact.api.data.response.MemberCountResponse
import com.rennedex.works.feature.contact.api.data.response.MyProfileResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ContactsApi {

    companion object {
        /**
         * API_V2 ends with a slash and API_V4 does not, so paths built from API_V2 append the rest
         * directly, while V4_USERS adds its own slash to give v4/users.
         */
        private const val API_V2 = "v2/"
        private const val API_V4 = "v4"
        private const val CONTACTS_SERVICE = "v2/domain/contacts"
        private const val V4_USERS = "${API_V4}/users"
        private const val IMPORTANT_SERVICE = "v2/importants"

        private const val QUERY_DOMAIN_ID = "domainId"
        private const val QUERY_USER_ID = "userId"
        private const val QUERY_CLIENT = "client"
        private const val QUERY_WORKS_SERVICES = "worksServices"
        private const val QUERY_ORG_UNIT_ID = "orgUnitId"
        private const val QUERY_INCLUDE_NO_GROUP_CONTACT = "includeNoOrgUnitUser"
        private const val QUERY_EXCLUDE_ORG_UNIT = "excludeOrgUnit"
        private const val QUERY_PAGE = "page"
        private const val QUERY_MAX_RESULTS = "maxResults"
        private const val QUERY_KIND = "kind"
        private const val QUERY_SEARCH_ONLY_DOMAIN = "searchOnlyDomain"
        private const val QUERY_EMAIL_FILTER = "emailFilter"
        private const val QUERY_FILTER_ONLY_WORKS_AT = "filterSharedContactOnlyWorksAt"

        private const val MESSAGE = "message"
        private const val ROGER = "roger"

        /**
         * Retrofit sends a list query as one repeated parameter per item, so this default adds
         * worksServices=message&worksServices=roger to getMobileContacts.
         */
        val defaultServices = listOf(MESSAGE, ROGER)
    }

    /**
     * 모바일 조직도 조회
     * worksServices 로 whitelisting 가능.
     */
    @GET("$CONTACTS_SERVICE/mobile")
    suspend fun getMobileContacts(
        @Query(QUERY_DOMAIN_ID) domainId: Int,
        @Query(QUERY_ORG_UNIT_ID) orgUnitId: Long,
        @Query(QUERY_INCLUDE_NO_GROUP_CONTACT) includeNoGroupContact: Boolean,
        @Query(QUERY_EXCLUDE_ORG_UNIT) excludeOrgUnit: Boolean,
        @Query(QUERY_PAGE) pageIndex: Int,
        @Query(QUERY_MAX_RESULTS) pagePerLength: Int,
        @Query(QUERY_WORKS_SERVICES) worksServices: List<String> = defaultServices,
    ): Response<ContactListResponse>

    /**
     * v2/importants
     */
    @GET(IMPORTANT_SERVICE)
    suspend fun getImportantList(
        @Query(QUERY_KIND) kind: String,
        @Query(QUERY_SEARCH_ONLY_DOMAIN) searchOnlyDomain: Boolean,
        @Query(QUERY_EMAIL_FILTER) emailFilter: Boolean,
        @Query(QUERY_PAGE) pageIndex: Int,
        @Query(QUERY_MAX_RESULTS) pagePerLength: Int
    ): Response<ImportantListResponse>

    /**
     * 내 프로필 정보 조회
     */
    @GET("$V4_USERS/me")
    suspend fun getMyProfile(): Response<MyProfileResponse>

    /**
     * 대상 유저의 상세 정보를 가져오는 API
     * @param userId 상세 정보를 가져올 유저의 USER ID
     * @param domainId 도메인 ID
     */
    @GET("$V4_USERS/{${QUERY_USER_ID}}")
    suspend fun getUserDetail(
        @Path(QUERY_USER_ID) userId: String,
        @Query(QUERY_DOMAIN_ID) domainId: Int,
        @Query(QUERY_CLIENT) client: String
    ): Response<DomainContactDetail>

    /**
     * Resolves to v2/domain/contacts/count/message, and the ids object is serialized as the
     * request body by the converter of the Retrofit instance.
     */
    @POST("${API_V2}domain/contacts/count/message")
    suspend fun countMessageMembers(@Body ids: MemberCountRequest): Response<MemberCountResponse>
}
