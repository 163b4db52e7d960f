/*
 * Holds a single IP-based access flag and makes it Parcelable, writing the Boolean as an Int that
 * createFromParcel reads back in the same position.
 */
package com.belmevik.workslogin.config

import android.os.Parcel
import android.os.Parcelable

data class LoginInfoViewConfiguration(
    var useIPBasedAccess: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as 1 or 0, while createFromParcel treats any nonzero Int as true.
        dest.writeInt(if (useIPBasedAccess) 1 else 0)
    }

    class Creator : Parcelable.Creator<LoginInfoViewConfiguration> {
        override fun createFromParcel(parcel: Parcel): LoginInfoViewConfiguration {
            return LoginInfoViewConfiguration(
                useIPBasedAccess = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LoginInfoViewConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginInfoViewConfiguration> = Creator()
    }
}
