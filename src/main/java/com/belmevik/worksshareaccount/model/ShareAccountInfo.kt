/*
 * Account summary passed between Android components as a Parcelable; writeToParcel and
 * Creator.createFromParcel must handle the four fields in the same order.
 */
package com.belmevik.worksshareaccount.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ShareAccountInfo(
    val username: String,
    val id: String,
    val lastUpdate: Date,
    var selected: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(username)
        dest.writeString(id)
        // The Date goes through Java serialization, so createFromParcel casts it back.
        dest.writeSerializable(lastUpdate)
        // selected is stored as 1 or 0 and restored as true for any nonzero int.
        dest.writeInt(if (selected) 1 else 0)
    }

    class Creator : Parcelable.Creator<ShareAccountInfo> {
        override fun createFromParcel(parcel: Parcel): ShareAccountInfo {
            // The !! asserts throw NullPointerException if a string reads back as null.
            return ShareAccountInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<ShareAccountInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareAccountInfo> = Creator()
    }
}
