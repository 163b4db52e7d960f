/*
 * Holds one organizational unit entry, with its domain, position name and access flag. Gson maps
 * it from JSON, and it passes between Android components as a Parcelable in a fixed five-field
 * order.
 */
package com.rennedex.works.feature.contact.api.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class OrgUnit(
    @field:b_2("domainId")
    val domainId: Int = 0,
    @field:b_2("orgUnitId")
    val orgUnitId: Long = 0L,
    @field:b_2("orgUnitName")
    val orgUnitName: String = "",
    @field:b_2("positionName")
    val positionName: String = "",
    @field:b_2("accessible")
    val accessible: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeInt(domainId)
        out.writeLong(orgUnitId)
        out.writeString(orgUnitName)
        out.writeString(positionName)
        // The flag is written as an int, 1 for true and 0 for false, and createFromParcel maps any
        // nonzero value back to true.
        out.writeInt(if (accessible) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<OrgUnit> {
        /**
         * Reads must follow writeToParcel's order and types: an int, a long, two strings, then the
         * flag int.
         */
        override fun createFromParcel(parcel: Parcel): OrgUnit =
            OrgUnit(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<OrgUnit?> = arrayOfNulls(size)
    }
}
