/*
 * Carries seven values for a guest that has not joined, flattened into a Parcel as five strings
 * followed by two color ints.
 */
package com.belmevik.workslogin.config

import android.os.Parcel
import android.os.Parcelable

data class UnJoinedInfo(
    val guestType: String,
    val domainId: String,
    val tenantId: String,
    val hashCode: String,
    val instance: String,
    val backButtonColor: Int,
    val backgroundColor: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * This order must match createFromParcel exactly, because Parcel values carry no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guestType)
        dest.writeString(domainId)
        dest.writeString(tenantId)
        dest.writeString(hashCode)
        dest.writeString(instance)
        dest.writeInt(backButtonColor)
        dest.writeInt(backgroundColor)
    }

    class Creator : Parcelable.Creator<UnJoinedInfo> {
        /**
         * Each string is asserted non-null with !!, so a Parcel holding a null string makes this
         * throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) =
            UnJoinedInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
            )

        override fun newArray(size: Int): Array<UnJoinedInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnJoinedInfo> = Creator()
    }
}
