/*
 * Wraps a list of important contacts read from JSON, together with its totalCount.
 */
package com.rennedex.works.feature.contact.api.data.response

import com.google.gson.annotations.SerializedName as JsonName

data class ImportantListResponse(
    @field:JsonName("totalCount")
    val totalCount: Int = 0,

    @field:JsonName("results")
    val results: List<ImportantContactResponse> = emptyList()
)
