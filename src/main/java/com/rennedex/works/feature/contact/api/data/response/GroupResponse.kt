/*
 * Describes one org unit in a contact reply: ids, name, email, photo, three member counts, manager
 * and member flags and a channel number. It is filled by Gson and can be flattened to a Parcel.
 * The no-arg constructor supplies the default that ContactListResponse uses for its parent and
 * current unit. Parcel reads and writes must keep the same sequence: two ints, a long, four
 * strings, three ints, two boolean ints and a long.
 */
package com.rennedex.works.feature.contact.api.data.response

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class GroupResponse(
        @SerializedName("tenantId") val tenantId: Int,
        @SerializedName("domainId") val domainId: Int,
        @SerializedName("orgUnitId") val no: Long,
        @SerializedName("name") val name: String,
        @SerializedName("email") val email: String,
        @SerializedName("photoHash") val photoHash: String,
        @SerializedName("photoUrl") val photoUrl: String,
        @SerializedName("memberCount") val memberCount: Int,
        @SerializedName("memberCountAdditional") val memberCountAdditional: Int,
        @SerializedName("memberCountLeave") val memberCountLeave: Int,
        // 그룹 리더 여부
        @SerializedName("manager") val isManager: Boolean,
        // 그룹 멤버 여부
        @SerializedName("member") val isMember: Boolean,
        @SerializedName("channelNo") val channelNo : Long,
) : Parcelable {

    /**
     * The arguments are positional in declaration order. tenantId, domainId and no are 0, the four
     * strings are empty, the three counts are 0, both flags are false and channelNo is 0.
     */
    constructor() : this(
            0,
            0,
            0L,
            "",
            "",
            "",
            "",
            0,
            0,
            0,
            false,
            false,
            0L,
    )

    /**
     * The named arguments only label the values. They are still evaluated top to bottom, so their
     * order must follow writeToParcel. Each readString()!! throws if the slot held null.
     */
    constructor(parcel: Parcel) : this(
            tenantId = parcel.readInt(),
            domainId = parcel.readInt(),
            no = parcel.readLong(),
            name = parcel.readString()!!,
            email = parcel.readString()!!,
            photoHash = parcel.readString()!!,
            photoUrl = parcel.readString()!!,
            memberCount = parcel.readInt(),
            memberCountAdditional = parcel.readInt(),
            memberCountLeave = parcel.readInt(),
            isManager = parcel.readInt() != 0,
            isMember = parcel.readInt() != 0,
            channelNo = parcel.readLong(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tenantId)
        parcel.writeInt(domainId)
        parcel.writeLong(no)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(photoHash)
        parcel.writeString(photoUrl)
        parcel.writeInt(memberCount)
        parcel.writeInt(memberCountAdditional)
        parcel.writeInt(memberCountLeave)
        // Flags go out as 1 or 0 and come back as true for any nonzero value.
        parcel.writeInt(if (isManager) 1 else 0)
        parcel.writeInt(if (isMember) 1 else 0)
        parcel.writeLong(channelNo)
    }

    /**
     * Returning 0 declares that the flattened contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "GroupResponse(tenantId=$tenantId, domainId=$domainId, no=$no, name=$name, email=$email, photoHash=$photoHash, photoUrl=$photoUrl, memberCount=$memberCount, memberCountAdditional=$memberCountAdditional, memberCountLeave=$memberCountLeave, isManager=$isManager, isMember=$isMember, channelNo=$channelNo)"
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupResponse> {
            override fun createFromParcel(parcel: Parcel): GroupResponse = GroupResponse(parcel)

            override fun newArray(size: Int): Array<GroupResponse?> = arrayOfNulls(size)
        }
    }
}
