/*
 * Holds one messenger account of a recipient, with Gson mapping protocol and protocolLabel to
 * typeCodeString and label, and carries it between Android components in a Parcel. As in Email,
 * the private primary constructor lists isRepresent first while the public constructors take it
 * last.
 */
package com.rennedex.works.feature.contact.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 수신자 Messenger 정보
 *
 * @property isRepresent 대표 메신저 여부
 * @property content Messenger 주소
 * @property typeCodeString Messenger protocol 코드
 * @property label Messenger protocol label
 */
data class Messenger private constructor(
    @SerializedName("represent")
    override var isRepresent: Boolean,
    @SerializedName("content")
    private var content: String,
    @SerializedName("protocol")
    private var typeCodeString: String,
    @SerializedName("protocolLabel")
    private var label: String,
) : Parcelable, RepresentableModel {
    /**
     * Takes the values in content, type code, label, flag order and forwards them to the private
     * constructor. createFromParcel relies on this order after reading the flag first.
     */
    constructor(
        content: String,
        typeCodeString: String,
        label: String,
        isRepresent: Boolean,
    ) : this(isRepresent, content, typeCodeString, label)
    
    constructor() : this("", "", "", false)
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeInt(if (isRepresent) 1 else 0)
        parcel.writeString(content)
        parcel.writeString(typeCodeString)
        parcel.writeString(label)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Messenger> = Creator()
    }

    class Creator : Parcelable.Creator<Messenger> {
        override fun createFromParcel(parcel: Parcel): Messenger {
            // Reads in the order writeToParcel wrote. The flag comes first as an int, where any
            // nonzero value is true, followed by content, protocol code and label. Each !! throws
            // NullPointerException if a null string is found there.
            val isRepresent = parcel.readInt() != 0
            val content = parcel.readString()!!
            val typeCodeString = parcel.readString()!!
            val label = parcel.readString()!!
            return Messenger(content, typeCodeString, label, isRepresent)
        }
        
        override fun newArray(size: Int): Array<Messenger?> {
            return arrayOfNulls(size)
        }
    }
}
