/*
 * Holds one localized name of a recipient: a display label, first and last name, and the language,
 * with isRepresent marking the representative entry. Gson fills it from JSON through the
 * no-argument constructor. The Parcelable members copy the flag and the four strings in a fixed
 * order, and createFromParcel reads them back positionally. Only the display label has a getter
 * here; the other fields stay private.
 */
package com.rennedex.works.feature.contact.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 수신자 다국어 이름 정보
 *
 * @property isRepresent 대표 명 여부
 * @property displayName 수신자 이름 Label
 * @property firstName 수신자 이름(first name)
 * @property lastName 수신자 성(last name)
 * @property language 이름 언어
 */
data class I18nName(
    @SerializedName("represent") override var isRepresent: Boolean,
    @SerializedName("displayName") private var displayName: String,
    @SerializedName("firstName") private var firstName: String,
    @SerializedName("lastName") private var lastName: String,
    @SerializedName("language") private var language: String,
) : Parcelable, RepresentableModel {
    constructor() : this(false, "", "", "", "")
    
    // getDisplayName() : 전체 이름을 return.
    fun getDisplayName(): String {
        return displayName
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeInt(if (isRepresent) 1 else 0)
        parcel.writeString(displayName)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(language)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<I18nName> = Creator()
    }

    class Creator : Parcelable.Creator<I18nName> {
        override fun createFromParcel(parcel: Parcel): I18nName {
            return I18nName(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }
        
        override fun newArray(size: Int): Array<I18nName?> {
            return arrayOfNulls(size)
        }
    }
}
