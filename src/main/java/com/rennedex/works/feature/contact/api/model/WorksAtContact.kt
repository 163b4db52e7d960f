/*
 * Describes a contact record and its linked users, filled by Gson from the JSON keys in b_2 and
 * passed between Android components as a Parcel. The outer record writes its users inline, and its
 * Creator relies on Users writing and reading its own four fields in a fixed order. Only the users
 * list and two of each user's fields are readable from outside.
 */
package com.rennedex.works.feature.contact.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class WorksAtContact(
    @b_2("id")
    private var id: String = "",
    @b_2("inviteUrl")
    private var inviteUrl: String = "",
    @b_2("users")
    private var users: List<Users> = arrayListOf(),
    @b_2("idSearchBlock")
    private val idSearchBlock: Boolean = false,
    @b_2("serviceType")
    private var _serviceType: String = "",
    @b_2("relationStatus")
    private var _relationStatus: String = "",
    @b_2("organization")
    private var organization: String = "",

    @b_2("worksAtContactNo")
    private var _worksAtContactNo: Long = 0,

    @b_2("privateContactNo")
    private var _privateContactNo: Long = 0,

    @b_2("guest")
    private var _isUnjoined: Boolean = false
) : Parcelable {

    /**
     * Returns the same list reference held in users, so the caller sees exactly what Gson or the
     * Creator built.
     */
    fun getUsers(): List<Users> {
        return users
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(inviteUrl)
        // The size frames the list so the reader knows how many user records follow. With two
        // users, this writes 2 and then two four-field records.
        out.writeInt(users.size)
        // Each user is written field by field with no type header, which is why createFromParcel
        // calls Users.CREATOR directly instead of reading a Parcelable.
        users.forEach { it.writeToParcel(out, flags) }
        out.writeInt(if (idSearchBlock) 1 else 0)
        out.writeString(_serviceType)
        out.writeString(_relationStatus)
        out.writeString(organization)
        out.writeLong(_worksAtContactNo)
        out.writeLong(_privateContactNo)
        out.writeInt(if (_isUnjoined) 1 else 0)
    }

    class Creator : Parcelable.Creator<WorksAtContact> {
        override fun createFromParcel(parcel: Parcel): WorksAtContact {
            // A size of 0 yields an empty ArrayList. Otherwise repeat reads exactly that many
            // users, in the order they were written.
            return WorksAtContact(
                id = parcel.readString()!!,
                inviteUrl = parcel.readString()!!,
                users = parcel.readInt().let { size ->
                    ArrayList<Users>(size).apply { repeat(size) { add(Users.CREATOR.createFromParcel(parcel)) } }
                },
                idSearchBlock = parcel.readInt() != 0,
                _serviceType = parcel.readString()!!,
                _relationStatus = parcel.readString()!!,
                organization = parcel.readString()!!,
                _worksAtContactNo = parcel.readLong(),
                _privateContactNo = parcel.readLong(),
                _isUnjoined = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WorksAtContact?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One user linked to the contact. Its fields travel in the order serviceType, worksAtUserNo,
     * id, inviteUrl, and the outer record's reader depends on that order.
     */
    data class Users(
        @b_2("serviceType")
        private var serviceType: String = "",
        @b_2("worksAtUserNo")
        private var worksAtUserNo: Long = 0,
        @b_2("id")
        private var id: String = "",
        @b_2("inviteUrl")
        private var inviteUrl: String = ""
    ) : Parcelable {

        fun getServiceType(): String {
            return serviceType
        }

        fun getWorksAtUserNo(): Long {
            return worksAtUserNo
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(serviceType)
            out.writeLong(worksAtUserNo)
            out.writeString(id)
            out.writeString(inviteUrl)
        }

        class Creator : Parcelable.Creator<Users> {
            override fun createFromParcel(parcel: Parcel): Users {
                return Users(
                    serviceType = parcel.readString()!!,
                    worksAtUserNo = parcel.readLong(),
                    id = parcel.readString()!!,
                    inviteUrl = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Users?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = Creator()

        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
