/*
 * Describes one user in a contact reply, filled by Gson from the JSON keys named on each parameter
 * and able to be flattened into an Android Parcel. The no-arg constructor gives Gson a starting
 * object with zeros, false, empty strings and empty lists, so keys missing from the JSON keep
 * those values. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order and encoding, since a Parcel holds no field names. CREATOR is the entry point Android
 * uses to call that constructor when rebuilding the object.
 */
package com.rennedex.works.feature.contact.api.data.response

import com.rennedex.works.feature.contact.api.data.WorksAt
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class DomainContactResponse(
    @SerializedName("userId") val no: Long,
    @SerializedName("domainId") val domainId: Int,
    @SerializedName("tenantId") val tenantId: Int,
    @SerializedName("executive") val executive: Boolean,
    @SerializedName("important") val important: Boolean,
    @SerializedName("name")val name: String,
    @SerializedName("i18nName") val i18nName: String,
    @SerializedName("email") val email: String,
    @SerializedName("privateEmail") val privateEmail: String,
    @SerializedName("tel") val tel: String,
    @SerializedName("mobile") val mobile: String,
    @SerializedName("organizationName") val organization: String,
    @SerializedName("orgUnitName") val department: String,
    @SerializedName("assignmentTask") val assignmentTask: String,
    @SerializedName("levelName") val jobPosition: String,
    @SerializedName("positionName") val jobTitle: String,
    @SerializedName("photoUrl") val photoUrl: String,
    @SerializedName("photoHash") val photoHash: String,
    @SerializedName("primaryDomainId") val primaryDomainId : Int,
    @SerializedName("additional") val additional : Boolean,
    @SerializedName("worksServices") val worksServices : List<String>,
    @SerializedName("worksAts") val worksAts : List<WorksAt>,
    @SerializedName("profileStatuses") val profileStatuses : List<String>,
) : Parcelable {

    constructor() : this(
        no = 0L,
        domainId = 0,
        tenantId = 0,
        executive = false,
        important = false,
        name = "",
        i18nName = "",
        email = "",
        privateEmail = "",
        tel = "",
        mobile = "",
        organization = "",
        department = "",
        assignmentTask = "",
        jobPosition = "",
        jobTitle = "",
        photoUrl = "",
        photoHash = "",
        primaryDomainId = 0,
        additional = false,
        worksServices = ArrayList(),
        worksAts = ArrayList(),
        profileStatuses = ArrayList(),
    )

    /**
     * Reads values back in the order writeToParcel wrote them. Booleans return from ints, where
     * any nonzero value is true. Each readString()!! throws if the slot held null, and the two
     * string lists come from createStringArrayList, which matches writeStringList on the write
     * side.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.createStringArrayList()!!,
        // Size followed by each WorksAt entry
        List(parcel.readInt()) { WorksAt.CREATOR.createFromParcel(parcel) },
        parcel.createStringArrayList()!!,
    ) {}

    /**
     * Any change in order or type here must be mirrored in the Parcel constructor. Otherwise every
     * later read shifts and picks up the wrong value or fails.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(no)
            writeInt(domainId)
            writeInt(tenantId)
            // Booleans go out as 1 or 0, because the constructor reads them as ints.
            writeInt(if (executive) 1 else 0)
            writeInt(if (important) 1 else 0)
            writeString(name)
            writeString(i18nName)
            writeString(email)
            writeString(privateEmail)
            writeString(tel)
            writeString(mobile)
            writeString(organization)
            writeString(department)
            writeString(assignmentTask)
            writeString(jobPosition)
            writeString(jobTitle)
            writeString(photoUrl)
            writeString(photoHash)
            writeInt(primaryDomainId)
            writeInt(if (additional) 1 else 0)
            writeStringList(worksServices)
            // The count goes first so the reader knows how many entries follow. For example, two
            // worksAts write 2, then each entry writes itself, and the reader rebuilds exactly two
            // through WorksAt.CREATOR.
            writeInt(worksAts.size)
            for (worksAt in worksAts) {
                worksAt.writeToParcel(parcel, flags)
            }
            writeStringList(profileStatuses)
        }
    }

    /**
     * Returning 0 declares that the flattened contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "DomainContactResponse(no=$no, domainId=$domainId, tenantId=$tenantId, executive=$executive, important=$important, name=$name, i18nName=$i18nName, email=$email, privateEmail=$privateEmail, tel=$tel, mobile=$mobile, organization=$organization, department=$department, assignmentTask=$assignmentTask, jobPosition=$jobPosition, jobTitle=$jobTitle, photoUrl=$photoUrl, photoHash=$photoHash, primaryDomainId=$primaryDomainId, additional=$additional, worksServices=$worksServices, worksAts=$worksAts, profileStatuses=$profileStatuses)"
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DomainContactResponse> {
            override fun createFromParcel(parcel: Parcel): DomainContactResponse = DomainContactResponse(parcel)

            // Returns an array of the requested size with every slot null, for the caller to fill.
            override fun newArray(size: Int): Array<DomainContactResponse?> = arrayOfNulls(size)
        }
    }
}
