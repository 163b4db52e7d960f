/*
 * Holds one contact read by Gson from a JSON response and lets it travel between Android
 * components as a Parcelable. The no-argument constructor supplies the starting values for fields
 * the JSON leaves out.
 */
package com.rennedex.works.feature.contact.api.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImportantContactResponse(
    @field:JsonName("id")
    val no: Long,

    @field:JsonName("tenantId")
    val tenantId: Int,

    @field:JsonName("domainId")
    val domainId: Int,

    @field:JsonName("kind")
    val kind: String,

    @field:JsonName("name")
    val name: String,

    @field:JsonName("i18nName")
    val i18nName: String,

    @field:JsonName("nickName")
    val nickName: String,

    @field:JsonName("telephone")
    val telephone: String,

    @field:JsonName("email")
    val email: String,

    @field:JsonName("organization")
    val organization: String,

    @field:JsonName("department")
    val department: String,

    @field:JsonName("title")
    val jobTitle: String,

    @field:JsonName("worksServices")
    val worksServices: List<String>,

    @field:JsonName("photoHash")
    val photoHash: String,

    @field:JsonName("photoUrl")
    val photoUrl: String,

    @field:JsonName("profileStatuses")
    val profileStatuses: List<String>,

    @field:JsonName("executive")
    val executive: Boolean,

    @field:JsonName("level")
    val jobPosition: String,

    @field:JsonName("additional")
    val additional: Boolean,

    @field:JsonName("task")
    val task: String

) : Parcelable {
    /**
     * Gson calls a no-argument constructor when one exists, so keys absent from the JSON keep
     * these values rather than null. The arguments follow the primary constructor's order; for
     * example, the two listOf() calls fill worksServices and profileStatuses.
     */
    constructor() : this(
        0L, 0, 0,
        "", "", "", "",
        "", "", "",
        "", "", listOf(),
        "", "", listOf(),
        false, "", false, ""
    )
}
