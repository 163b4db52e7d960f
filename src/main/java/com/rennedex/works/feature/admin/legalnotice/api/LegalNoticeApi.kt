/*
 * Retrofit interface that fetches a legal notice file as raw text, addressed by version and file
 * name in the path.
 */
package com.rennedex.works.feature.admin.legalnotice.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface LegalNoticeApi {

    @GET("wm/roger/legal_notice/android/{version}/{filename}")
    suspend fun fetchLegalNoticeFile(
        @Path("version") version: String,
        @Path("filename") filename: String,
    ): Response<String>
}
