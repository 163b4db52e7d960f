/*
 * Holds one organization unit as Gson reads it from JSON, with orgUnitId and orgUnitName renamed
 * to domainGroupNo and domainGroupName, and carries it between Android components in a Parcel.
 * writeToParcel and Creator.createFromParcel handle the five fields in the same fixed order.
 * Organization.Domain writes and reads a list of these records inline inside its own record, so
 * changing this layout changes that one too.
 */
package com.rennedex.works.feature.contact.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 회사의 수신자 그룹 정보
 *
 * @property domainId 도메인 ID
 * @property domainGroupNo DomainGroup ID
 * @property domainGroupName DomainGroup 명
 * @property positionName 직책 명
 * @property isAccessible 접근 가능 여부
 */
data class DomainGroup(
    @SerializedName("domainId") private var domainId: Int = 0,
    @SerializedName("orgUnitId") private var domainGroupNo: Long = 0,
    @SerializedName("orgUnitName") private var domainGroupName: String = "",
    @SerializedName("positionName") private val positionName: String = "",
    @SerializedName("accessible") private var isAccessible: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeInt(domainId)
        parcel.writeLong(domainGroupNo)
        parcel.writeString(domainGroupName)
        parcel.writeString(positionName)
        // The Boolean travels as an int: true is written as 1, and createFromParcel turns any
        // nonzero int back into true.
        parcel.writeInt(if (isAccessible) 1 else 0)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DomainGroup> = Creator()
    }

    class Creator : Parcelable.Creator<DomainGroup> {
        override fun createFromParcel(parcel: Parcel): DomainGroup {
            return DomainGroup(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
            )
        }
        
        override fun newArray(size: Int): Array<DomainGroup?> {
            return arrayOfNulls(size)
        }
    }
}
