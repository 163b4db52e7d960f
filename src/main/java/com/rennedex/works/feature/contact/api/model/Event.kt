/*
 * Holds one significant-date entry of a recipient, read by Gson from the keys represent,
 * eventType, label, content and dayType, and carried between Android components in a Parcel.
 * writeToParcel writes the flag as an int and then the four strings. Creator.createFromParcel
 * reads them back in that order and passes them positionally into the primary constructor, so
 * swapping two string writes would swap those values on the receiving side.
 */
package com.rennedex.works.feature.contact.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 수신자 주요일 정보
 *
 * @property isRepresent 대표 여부
 * @property typeCodeString 이벤트 타입 코드
 * @property label label
 * @property content 내용
 * @property dayTypeCode day type code
 */
data class Event(
    @SerializedName("represent") override var isRepresent: Boolean,
    @SerializedName("eventType") private var typeCodeString: String,
    @SerializedName("label") private var label: String,
    @SerializedName("content") private var content: String,
    @SerializedName("dayType") private var dayTypeCode: String,
) : Parcelable, RepresentableModel {
    /**
     * Gives Gson a no-argument constructor, so keys missing from the JSON keep these defaults:
     * false and empty strings.
     */
    constructor() : this(false, "", "", "", "")
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeInt(if (isRepresent) 1 else 0)
        parcel.writeString(typeCodeString)
        parcel.writeString(label)
        parcel.writeString(content)
        parcel.writeString(dayTypeCode)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Event> = Creator()
    }

    class Creator : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            return Event(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }
        
        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }
}
