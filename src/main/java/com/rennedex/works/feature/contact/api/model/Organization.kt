/*
 * Models the top-level organization of a recipient as a sealed hierarchy with three subtypes.
 * Domain holds a company with its list of DomainGroup units. NonDomain holds recipient details
 * outside a company domain. The singleton None is used when neither applies. Each subtype
 * implements Parcelable with its own CREATOR, and nothing in a record says which subtype wrote it,
 * so the reader must use the matching CREATOR.
 */
package com.rennedex.works.feature.contact.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 회사의 수신자 최상위 그룹 정보
 * @property organizationName 회사(Domain) 이름
 * @property Domain 회사 정보
 * @property NonDomain 회사 외부 수신자 정보
 * @property None 회사 and 회사 외부 둘다 해당 없는 수신자 정보
 */
sealed class Organization : Parcelable {

    @Transient
    private val organizationName: String = ""

    data class Domain(
        @SerializedName("domainId") private val domainId: Int,
        @SerializedName("organizationName") private val organizationName: String,
        @SerializedName("levelName") private val levelName: String,
        @SerializedName("orgUnits") private val domainGroupList: List<DomainGroup>,
    ) : Organization() {

        constructor() : this(0, "", "", ArrayList())

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(domainId)
            parcel.writeString(organizationName)
            parcel.writeString(levelName)
            val domainGroupList = domainGroupList
            // The group count is written before the groups so createFromParcel knows how many
            // DomainGroup records follow. For two groups, the parcel holds 2 and then two records
            // of int, long, string, string and int.
            parcel.writeInt(domainGroupList.size)
            domainGroupList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Domain> = Creator()
        }

        class Creator : Parcelable.Creator<Domain> {
            override fun createFromParcel(parcel: Parcel): Domain {
                val domainId = parcel.readInt()
                val organizationName = parcel.readString()!!
                val levelName = parcel.readString()!!
                // This count sizes both the list and the loop, and each DomainGroup.CREATOR call
                // consumes exactly one nested record. A count of 0 gives an empty list.
                val size = parcel.readInt()
                val domainGroupList = ArrayList<DomainGroup>(size)
                repeat(size) {
                    domainGroupList += DomainGroup.CREATOR.createFromParcel(parcel)
                }
                return Domain(domainId, organizationName, levelName, domainGroupList)
            }

            override fun newArray(size: Int): Array<Domain?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class NonDomain(
        @SerializedName("content") private val content: String,
        @SerializedName("department") private val department: String,
        @SerializedName("title") private val positionName: String,
        override var isRepresent: Boolean,
        private val isReadOnly: Boolean,
    ) : Organization(), RepresentableModel {

        constructor() : this("", "", "", false, false)

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(content)
            parcel.writeString(department)
            parcel.writeString(positionName)
            parcel.writeInt(if (isRepresent) 1 else 0)
            parcel.writeInt(if (isReadOnly) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NonDomain> = Creator()
        }

        class Creator : Parcelable.Creator<NonDomain> {
            override fun createFromParcel(parcel: Parcel): NonDomain {
                return NonDomain(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<NonDomain?> {
                return arrayOfNulls(size)
            }
        }
    }

    object None : Organization() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * None has no fields but still writes a single int. createFromParcel reads and discards
         * that int so the parcel position stays in step with what was written.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<None> = Creator()

        class Creator : Parcelable.Creator<None> {
            override fun createFromParcel(parcel: Parcel): None {
                parcel.readInt()
                // Returns the object instance itself, so a round trip keeps identity and the
                // result can be compared with ===.
                return None
            }

            override fun newArray(size: Int): Array<None?> {
                return arrayOfNulls(size)
            }
        }
    }
}
