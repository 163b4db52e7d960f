/*
 * Carries the count and externalCount member totals read from JSON, both zero when absent.
 */
package com.rennedex.works.feature.contact.api.data.response

import com.google.gson.annotations.SerializedName as JsonName

data class MemberCountResponse(
    @field:JsonName("count")
    val count: Int = 0,

    @field:JsonName("externalCount")
    val externalCount: Int = 0
)
