/*
 * Holds one photo entry of a contact, filled by Gson from the JSON keys named in b_2 and carried
 * across Android components as a Parcel. Its seven fields are written and read strictly by
 * position. Any field added or moved in writeToParcel needs the same change in
 * Creator.createFromParcel. The two Booleans are the first and last values of the record, sent as
 * Ints.
 */
package com.rennedex.works.feature.contact.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Photo(
    @b_2("represent")
    override var isRepresent: Boolean = false,
    @b_2("typeCode")
    private var typeCodeString: String = "",
    @b_2("content")
    private var content: String = "",
    @b_2("photoHash")
    val photoHash: String = "",
    @b_2("originalPhotoUrl")
    private var originalPhotoUrl: String = "",
    @b_2("photoUrl")
    private val photoUrl: String = "",
    @b_2("editable")
    private val editable: Boolean = false
) : RepresentableModel, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isRepresent) 1 else 0)
        out.writeString(typeCodeString)
        out.writeString(content)
        out.writeString(photoHash)
        out.writeString(originalPhotoUrl)
        out.writeString(photoUrl)
        out.writeInt(if (editable) 1 else 0)
    }

    class Creator : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            // Each readString()!! expects a non-null string, which holds here because every String
            // property is non-null and is written as it is.
            return Photo(
                isRepresent = parcel.readInt() != 0,
                typeCodeString = parcel.readString()!!,
                content = parcel.readString()!!,
                photoHash = parcel.readString()!!,
                originalPhotoUrl = parcel.readString()!!,
                photoUrl = parcel.readString()!!,
                editable = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val TYPE_CODE_NORMAL = "NORMAL" // 일반
        const val TYPE_CODE_NAMECARD = "NAMECARD" // 명함
        const val TYPE_CODE_UPLOAD = "UPLOAD" // 업로드

        @JvmField
        val CREATOR = Creator()
    }
}
