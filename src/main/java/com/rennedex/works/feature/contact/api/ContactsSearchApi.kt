/*
 * Describes the single search endpoint: search posts a Query body to v4/search and returns the raw
 * Retrofit Response. The Query values come from the string constants in the companion, and the
 * Service, Kind and GroupTypes annotations let lint flag String values that are not among those
 * constants. The companion's preset lists group kinds and services for callers that build a Query.
 */
package com.rennedex.works.feature.contact.api

import androidx.annotation.StringDef
import com.rennedex.works.feature.contact.api.data.response.SearchResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ContactsSearchApi {

    /**
     * All fields are private and have no accessors, so a Query only carries values into the
     * request body that the converter reads.
     */
    class Query(
        private val worksServices: List<String>,
        private val keyword: String,
        private val kinds: List<String>,
        private val searchOnlyDomainTargetKinds: List<String>?,
        private val groupTypes: List<String>?,
        private val worksAtTypes: List<String>?,
        private val groupIdsForMemberSearch: List<Long>?,
        private val orgUnitIdsForMemberSearch: List<Long>?,
        private val kindsIds: Map<String, List<Long>>?,
        private val ignoreWorksService: Boolean?,
        private val maxResults: Int
    ) {
        /**
         * Not a constructor parameter, so every Query asks for page 1 and no caller can set
         * another page.
         */
        private val page = 1
    }

    /**
     * Services which can be used in the search condition
     */
    @StringDef(MESSAGE, ROGER, HOME, MAIL, TASK, CALENDAR, FORM, DRIVE, CONTACT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Service

    /**
     * Kinds which can be used in the search condition
     */
    @StringDef(
        DOMAIN_GROUPS, DOMAIN_ORGUNIT, DOMAIN_USER,
        SHARED_CONTACT, SHARED_TAG, INTERNAL, EXTERNAL
    )
    /**
     * SOURCE retention keeps these annotations out of the compiled classes, so only lint checks
     * them and nothing is enforced at run time. Kind also accepts INTERNAL and EXTERNAL.
     */
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class Kind

    @StringDef(INTERNAL, EXTERNAL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class GroupTypes

    companion object {
        const val SEARCH_SERVICE = "v4/search"

        // Services
        const val MESSAGE = "message"
        const val ROGER = "roger"
        const val HOME = "home"
        const val MAIL = "mail"
        const val TASK = "task"
        const val CALENDAR = "calendar"
        const val FORM = "form"
        const val DRIVE = "drive"
        const val CONTACT = "contact"

        // Group Types
        const val INTERNAL = "INTERNAL"  // 사내 그룹
        const val EXTERNAL = "EXTERNAL"  // 사외 그룹

        // Kind
        const val DOMAIN_GROUPS = "DOMAIN_GROUPS"
        const val DOMAIN_ORGUNIT = "DOMAIN_ORGUNIT"
        const val DOMAIN_USER = "DOMAIN_USER"
        const val SHARED_CONTACT = "SHARED_CONTACT"
        const val SHARED_TAG = "SHARED_TAG"

        val defaultServices = arrayListOf(MESSAGE, ROGER)
        val domainContactOnly = arrayListOf(DOMAIN_USER)
        val domainOnly = arrayListOf(DOMAIN_USER, DOMAIN_ORGUNIT, DOMAIN_GROUPS)
        /**
         * The widest kind preset: the three domain kinds plus SHARED_CONTACT and SHARED_TAG.
         * ContactsSearchApiClient uses it as the allowed set for the ALL filter.
         */
        val allContacts = arrayListOf(DOMAIN_USER, DOMAIN_ORGUNIT, DOMAIN_GROUPS, SHARED_CONTACT, SHARED_TAG)
        val allGroups = arrayListOf(INTERNAL, EXTERNAL)
    }

    @POST(SEARCH_SERVICE)
    suspend fun search(@Body query: Query): Response<SearchResponse>
}
