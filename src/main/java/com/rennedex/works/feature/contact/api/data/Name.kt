/*
 * Holds six name strings that Gson maps from JSON keys and that pass between Android components as
 * a Parcelable. The property phoneticName is read from the key displayPhoneticName. writeToParcel
 * and CREATOR must keep the same field order.
 */
package com.rennedex.works.feature.contact.api.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Name(
    @field:b_2("displayName")
    var displayName: String = "",
    @field:b_2("firstName")
    var firstName: String = "",
    @field:b_2("lastName")
    var lastName: String = "",
    @field:b_2("displayPhoneticName")
    val phoneticName: String = "",
    @field:b_2("phoneticFirstName")
    var phoneticFirstName: String = "",
    @field:b_2("phoneticLastName")
    var phoneticLastName: String = "",
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // Fields are written in constructor order because createFromParcel reads them back by
        // position. Reordering either side swaps values, for example putting firstName into
        // displayName.
        out.writeString(displayName)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(phoneticName)
        out.writeString(phoneticFirstName)
        out.writeString(phoneticLastName)
    }

    companion object CREATOR : Parcelable.Creator<Name> {
        /**
         * Each read string is forced non-null, so a null in any slot throws instead of using the
         * empty default.
         */
        override fun createFromParcel(parcel: Parcel): Name =
            Name(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<Name?> = arrayOfNulls(size)
    }
}
