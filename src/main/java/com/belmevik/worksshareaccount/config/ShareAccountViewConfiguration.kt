/*
 * Carries one logo resource id through a Parcel: writeToParcel writes the single int, and Creator
 * reads it back in the same order.
 */
package com.belmevik.worksshareaccount.config

import android.os.Parcel
import android.os.Parcelable

data class ShareAccountViewConfiguration(
    // Default logo drawable resource id
    var logoImage: Int = 2131231382
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(logoImage)
    }

    class Creator : Parcelable.Creator<ShareAccountViewConfiguration> {
        /**
         * Reads the int that writeToParcel wrote, so any new field must be written and read in the
         * same order.
         */
        override fun createFromParcel(parcel: Parcel): ShareAccountViewConfiguration {
            return ShareAccountViewConfiguration(
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<ShareAccountViewConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareAccountViewConfiguration> = Creator()
    }
}
