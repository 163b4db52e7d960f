/*
 * Makes a one-string value Parcelable by hand: writeToParcel writes fromCode and CREATOR reads it
 * back.
 */
package com.belmevik.workslogin.config

import android.os.Parcel
import android.os.Parcelable

data class JoinInfo(
    val fromCode: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(fromCode)
        }
    }

    companion object CREATOR : Parcelable.Creator<JoinInfo> {
        override fun createFromParcel(parcel: Parcel): JoinInfo {
            return JoinInfo(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<JoinInfo?> {
            return arrayOfNulls(size)
        }
    }
}
