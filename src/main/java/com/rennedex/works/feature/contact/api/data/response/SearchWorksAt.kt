/*
 * Links a search result to a WorksAt contact through its ID and service type.
 */
package com.rennedex.works.feature.contact.api.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonName
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * The JSON keys worksAtId and worksAtType fill the underscored properties. The object can be
 * passed both as a Parcelable and as a Serializable.
 */
@Parcelize
data class SearchWorksAt(
    @field:JsonName("worksAtId")
    val _worksAtContactNo: Long = 0L,
    @field:JsonName("worksAtType")
    val _serviceType: String = ""
) : Parcelable, Serializable
