/*
 * Holds one phone entry of a contact, filled by Gson from the JSON keys given through b_2 and
 * passed between Android components as a Parcel. writeToParcel and Creator.createFromParcel must
 * visit the four fields in the same order, because a Parcel stores values only by position. label
 * has no b_2 key, so Gson maps it by its property name.
 */
package com.rennedex.works.feature.contact.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Phone(
    @b_2("represent")
    override var isRepresent: Boolean = false,
    @b_2("typeCode")
    private var typeCodeString: String = "",
    private var label: String = "",
    @b_2("content")
    private var content: String = ""
) : RepresentableModel, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Boolean travels as an Int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        out.writeInt(if (isRepresent) 1 else 0)
        out.writeString(typeCodeString)
        out.writeString(label)
        out.writeString(content)
    }

    class Creator : Parcelable.Creator<Phone> {
        override fun createFromParcel(parcel: Parcel): Phone {
            return Phone(
                isRepresent = parcel.readInt() != 0,
                typeCodeString = parcel.readString()!!,
                label = parcel.readString()!!,
                content = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Phone?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
