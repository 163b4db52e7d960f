/*
 * Holds one contact search result that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. Every constructor field is written by writeToParcel and read back by
 * CREATOR.createFromParcel in the same order, so the two must change together. The three mutable
 * properties below the constructor are never parcelled, so a copy rebuilt from a Parcel has their
 * default values. Because they sit outside the primary constructor, they also take no part in the
 * data class's equals, hashCode, copy or toString.
 */
package com.rennedex.works.feature.contact.api.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2
import com.rennedex.works.feature.contact.entity.common.ContactsType
import kotlinx.parcelize.parcelableCreator

data class SearchedContactsResponse(
    @b_2("kind") val kind: String = "",
    @b_2("id") val no: Long = 0,
    @b_2("domainId") val domainId: Int = 0,
    @b_2("tenantId") val tenantId: Int = 0,
    @b_2("name") val name: String = "",
    @b_2("nickName") val nickName: String = "",
    @b_2("email") val email: String = "",
    @b_2("photoHash") val photoHash: String = "",
    @b_2("photoUrl") val photoUrl: String = "",
    @b_2("i18nName") val i18nName: String = "",
    @b_2("privateEmail") val privateEmail: String = "",
    @b_2("tel") val tel: String = "",
    @b_2("mobile") val mobile: String = "",
    @b_2("task") val task: String = "",
    @b_2("organization") val organization: String = "",
    @b_2("position") val jobPosition: String = "",
    @b_2("department") val department: String = "",
    @b_2("title") val jobTitle: String = "",
    @b_2("executive") val executive: Boolean = false,
    @b_2("additional") val additional: Boolean = false,
    @b_2("important") val important: Boolean = false,
    @b_2("worksServices") val worksServices: List<String> = mutableListOf(),
    @b_2("worksAts") val worksAts: List<SearchWorksAt> = mutableListOf(),
    @b_2("open") val open: Boolean = false,
    @b_2("iconType") val iconType: String = ""
) : Parcelable {
    // 실제 데이터로 할당받지 않고 데이터를 원하는 형태로 변환하여 담기 위한 변수
    var contactsType : ContactsType? = null
    /**
     * Like the two properties around it, this is not written to the Parcel, so it returns to false
     * after a round trip.
     */
    var isExclusivelySelectable: Boolean = false
    var botPhotoUrl: String = ""

    /**
     * Field order here is the wire format: createFromParcel reads positionally with no tags, so a
     * reordered or added field shifts every value after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind)
        parcel.writeLong(no)
        parcel.writeInt(domainId)
        parcel.writeInt(tenantId)
        parcel.writeString(name)
        parcel.writeString(nickName)
        parcel.writeString(email)
        parcel.writeString(photoHash)
        parcel.writeString(photoUrl)
        parcel.writeString(i18nName)
        parcel.writeString(privateEmail)
        parcel.writeString(tel)
        parcel.writeString(mobile)
        parcel.writeString(task)
        parcel.writeString(organization)
        parcel.writeString(jobPosition)
        parcel.writeString(department)
        parcel.writeString(jobTitle)

        // Each Boolean is stored as an Int, 1 or 0, and the reader turns any nonzero value back
        // into true.
        parcel.writeInt(if (executive) 1 else 0)
        parcel.writeInt(if (additional) 1 else 0)
        parcel.writeInt(if (important) 1 else 0)
        parcel.writeStringList(worksServices)
        // The count goes before the elements so the reader knows how many SearchWorksAt records
        // follow. For example, two entries write 2 and then two records.
        parcel.writeInt(worksAts.size)

        worksAts.forEach {
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(if (open) 1 else 0)
        parcel.writeString(iconType)
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchedContactsResponse> {
            override fun createFromParcel(parcel: Parcel): SearchedContactsResponse {
                // Each readString()!! throws if the Parcel holds a null string at that position.
                // For worksAts, the range 1..n runs n times and ignores its index, so a count of 0
                // gives an empty range and reads no records.
                return SearchedContactsResponse(
                    kind = parcel.readString()!!,
                    no = parcel.readLong(),
                    domainId = parcel.readInt(),
                    tenantId = parcel.readInt(),
                    name = parcel.readString()!!,
                    nickName = parcel.readString()!!,
                    email = parcel.readString()!!,
                    photoHash = parcel.readString()!!,
                    photoUrl = parcel.readString()!!,
                    i18nName = parcel.readString()!!,
                    privateEmail = parcel.readString()!!,
                    tel = parcel.readString()!!,
                    mobile = parcel.readString()!!,
                    task = parcel.readString()!!,
                    organization = parcel.readString()!!,
                    jobPosition = parcel.readString()!!,
                    department = parcel.readString()!!,
                    jobTitle = parcel.readString()!!,
                    executive = parcel.readInt() != 0,
                    additional = parcel.readInt() != 0,
                    important = parcel.readInt() != 0,
                    worksServices = parcel.createStringArrayList()!!,
                    worksAts = (1..parcel.readInt()).map { worksAts ->
                        parcelableCreator<SearchWorksAt>().createFromParcel(
                            parcel
                        )
                    },
                    open = parcel.readInt() != 0,
                    iconType = parcel.readString()!!
                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<SearchedContactsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
