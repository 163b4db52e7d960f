/*
 * Holds one external-service link of a contact: a contact number, a service type and an
 * organization. It can be read from JSON through Gson field names, stored by Java serialization
 * and passed through a hand-written Parcelable. The search model creates these when building a
 * domain-contact Selectee and fills only the first two fields.
 */
package com.rennedex.works.feature.contact.api.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * The annotations bind each property to its JSON key, so the Kotlin names can change without
 * breaking parsing.
 */
class WorksAt(
    @b_2("worksAtContactNo")
    val _worksAtContactNo: Long = 0L,
    @b_2("serviceType")
    val _serviceType: String = "",
    @b_2("organization")
    val organization: String = "",
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    /**
     * Equality and the hash both cover all three fields, so two links that differ only in
     * organization are distinct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WorksAt) {
            return false
        }
        if (_serviceType != other._serviceType) {
            return false
        }
        if (_worksAtContactNo != other._worksAtContactNo) {
            return false
        }
        if (organization != other.organization) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = _serviceType.hashCode()
        result = 31 * result + _worksAtContactNo.hashCode()
        result = 31 * result + organization.hashCode()
        return result
    }

    override fun toString(): String {
        return "WorksAt(_serviceType=$_serviceType, _worksAtContactNo=$_worksAtContactNo, organization=$organization)"
    }

    /**
     * The service type is written before the number, unlike declaration order. CREATOR reads the
     * same sequence, so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_serviceType)
        parcel.writeLong(_worksAtContactNo)
        parcel.writeString(organization)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorksAt> = object : Parcelable.Creator<WorksAt> {
            // The non-null assertions rely on writeToParcel having stored non-null strings.
            override fun createFromParcel(parcel: Parcel): WorksAt {
                return WorksAt(
                    _serviceType = parcel.readString()!!,
                    _worksAtContactNo = parcel.readLong(),
                    organization = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<WorksAt?> {
                return arrayOfNulls(size)
            }
        }
    }
}
