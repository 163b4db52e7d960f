/*
 * Holds one email entry of a recipient, read from JSON by Gson and passed between Android
 * components in a Parcel. The private primary constructor lists isRepresent first, matching the
 * parcel order, while the public constructors take it last. createFromParcel reads the values in
 * parcel order and then calls the public three-argument constructor.
 */
package com.rennedex.works.feature.contact.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 수신자 Email 정보
 *
 * @property isRepresent 대표 Email 여부
 * @property typeCodeString Email typeCode
 * @property content 이메일 주소
 */
data class Email private constructor(
    @SerializedName("represent") override var isRepresent: Boolean,
    @SerializedName("typeCode") private var typeCodeString: String,
    @SerializedName("content") private var content: String,
) : Parcelable, RepresentableModel {
    constructor(
        typeCodeString: String,
        content: String,
        isRepresent: Boolean,
    ) : this(isRepresent, typeCodeString, content)
    
    /**
     * Gson can use this no-argument constructor, so keys missing from the JSON keep the
     * empty-string and false defaults.
     */
    constructor() : this("", "", false)
    
    // content: 수신자 Email
    fun getContent(): String {
        return content
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeInt(if (isRepresent) 1 else 0)
        parcel.writeString(typeCodeString)
        parcel.writeString(content)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Email> = Creator()
    }

    class Creator : Parcelable.Creator<Email> {
        override fun createFromParcel(parcel: Parcel): Email {
            val isRepresent = parcel.readInt() != 0
            // readString() returns a nullable String. Records written by writeToParcel hold
            // non-null strings here, and a null throws NullPointerException through the !!.
            val typeCodeString = parcel.readString()!!
            val content = parcel.readString()!!
            return Email(typeCodeString, content, isRepresent)
        }
        
        override fun newArray(size: Int): Array<Email?> {
            return arrayOfNulls(size)
        }
    }
}
