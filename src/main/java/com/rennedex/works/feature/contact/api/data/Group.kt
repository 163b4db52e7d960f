/*
 * Represents a domain group, an org unit whose JSON key orgUnitId lands in no, for use in contact
 * lists, in selection and in Parcel transfer. Instances come from JSON through Gson, from a
 * GroupResponse field by field, or from a Parcel through CREATOR, which reads back exactly what
 * writeToParcel wrote. The unique key is built on first use and cached outside the constructor
 * properties. toSelectee turns the group into a Selectee and includes the channel only for
 * members.
 */
package com.rennedex.works.feature.contact.api.data

import com.google.gson.annotations.SerializedName as b_2

import com.rennedex.works.feature.contact.api.data.response.GroupResponse
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey
import com.rennedex.works.feature.contact.entity.common.ContactsType

import selection.SelectableItem

import contactlist.ContactListItem

import android.os.Parcel
import android.os.Parcelable

data class Group(
    @b_2("tenantId")
    private val tenantId: Int,

    @b_2("domainId")
    override val domainId: Int,

    @b_2("orgUnitId")
    override val no: Long,

    @b_2("name")
    val name: String,

    @b_2("email")
    private val email: String,

    @b_2("photoHash")
    private val photoHash: String,

    @b_2("photoUrl")
    val photoUrl: String,

    @b_2("memberCount")
    val memberCount: Int,

    @b_2("memberCountAdditional")
    val memberCountAdditional: Int,

    @b_2("memberCountLeave")
    val memberCountLeave: Int,

    @b_2("manager")
    val isManager: Boolean,

    @b_2("member")
    private val isMember: Boolean,

    @b_2("channelNo")
    private val channelNo: Long,
) : SelectableItem, Parcelable, ContactListItem {

    /**
     * Goes through the Int constructor, so it too yields a group with every field at its default.
     */
    constructor() : this(0)

    // The argument is not used; every field takes its default.
    constructor(tenantId: Int) : this(
        tenantId = 0,
        domainId = 0,
        no = 0,
        name = "",
        email = "",
        photoHash = "",
        photoUrl = "",
        memberCount = 0,
        memberCountAdditional = 0,
        memberCountLeave = 0,
        isManager = false,
        isMember = false,
        channelNo = 0
    )

    /**
     * Copies every GroupResponse field one for one; toGroupList uses this to map a response's org
     * units.
     */
    constructor(response: GroupResponse) : this(
        tenantId = response.tenantId,
        domainId = response.domainId,
        no = response.no,
        name = response.name,
        email = response.email,
        photoHash = response.photoHash,
        photoUrl = response.photoUrl,
        memberCount = response.memberCount,
        memberCountAdditional = response.memberCountAdditional,
        memberCountLeave = response.memberCountLeave,
        isManager = response.isManager,
        isMember = response.isMember,
        channelNo = response.channelNo
    )

    /**
     * Same value as uniqueKey, so both read the one cached instance.
     */
    override val key: UniqueKey
        get() = uniqueKey

    private var isFirstItem = false
    /**
     * Filled on the first uniqueKey read. Being outside the primary constructor, it is ignored by
     * equals and not carried by copy, so a copy builds its own; no and domainId are vals, so a
     * cached key cannot go stale.
     */
    private var cachedUniqueKey: UniqueKey? = null
    override val uniqueKey: UniqueKey
        get() {
            if (cachedUniqueKey == null) {
                // For example, no 42 and domainId 7 give UniqueKey(no = 42, address = null, type =
                // the DOMAIN_GROUP value, domainId = 7).
                cachedUniqueKey =
                    UniqueKey(
                        no = no,
                        address = null,
                        type = ContactsType.DOMAIN_GROUP.value,
                        domainId = domainId,
                    )
            }
            // Non-null here, since the branch above sets it and nothing clears it.
            return cachedUniqueKey!!
        }
    override val isSelectable: Boolean
        get() = true
    val orgUnitNo: Long
        get() = no

    override fun toSelectee(): Selectee {
        // The local name shadows the field. A member with channelNo 1234 gets "1234"; a
        // non-member, or a channelNo of 0 or below, gets an empty string.
        val channelNo =
            if (isMember && channelNo > 0) {
                channelNo.toString()
            } else {
                ""
            }

        return Selectee.createDomainGroup(
            tenantId = tenantId,
            domainId = domainId,
            no = no,
            name = name,
            email = email,
            photoHash = photoHash,
            photoUrl = photoUrl,
            channelId = channelNo
        )
    }

    override fun getOrgUnitId(): Long {
        return no
    }

    override fun getDomainIdentifier(): Int {
        return domainId
    }

    /**
     * Order must match the reads in CREATOR; strings are non-null, so the reader's !! holds, and
     * booleans go out as 1 or 0.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeInt(tenantId)
        parcel.writeInt(domainId)
        parcel.writeLong(no)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(photoHash)
        parcel.writeString(photoUrl)
        parcel.writeInt(memberCount)
        parcel.writeInt(memberCountAdditional)
        parcel.writeInt(memberCountLeave)
        parcel.writeInt(if (isManager) 1 else 0)
        parcel.writeInt(if (isMember) 1 else 0)
        parcel.writeLong(channelNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Group> =
            object : Parcelable.Creator<Group> {
                override fun createFromParcel(source: Parcel): Group {
                    // Kotlin evaluates named arguments in the order written, so the reads run top
                    // to bottom, matching the order in writeToParcel.
                    return Group(
                        tenantId = source.readInt(),
                        domainId = source.readInt(),
                        no = source.readLong(),
                        name = source.readString()!!,
                        email = source.readString()!!,
                        photoHash = source.readString()!!,
                        photoUrl = source.readString()!!,
                        memberCount = source.readInt(),
                        memberCountAdditional = source.readInt(),
                        memberCountLeave = source.readInt(),
                        isManager = source.readInt() != 0,
                        isMember = source.readInt() != 0,
                        channelNo = source.readLong()
                    )
                }

                // Returns an all-null array of the requested size.
                override fun newArray(size: Int): Array<Group?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
