/*
 * Holds one selectable contact or group entry in a single flat data class. Companion factories
 * fill only the fields each kind uses and leave the rest at their empty defaults. The class moves
 * between components as a Parcelable, so writeToParcel and CREATOR.createFromParcel must handle
 * every field in the same order; Java serialization is also declared. As a SelectItem it is always
 * selectable and returns itself from asSelectee. It exposes a UniqueKey derived from contactsType,
 * domainId, no and email, which is built on first access and then cached.
 */
package com.rennedex.works.feature.contact.data

import android.os.Parcel
import android.os.Parcelable
import com.rennedex.works.feature.contact.api.data.WorksAt
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.feature.contact.entity.common.GroupType
import java.io.Serializable
import selection.SelectItem

/**
 * Only description, isSupportDrive, isSupportTask, open and iconType are var, and none of them
 * feeds the cached uniqueKey, so changing them after the key is built leaves the key consistent.
 */
data class Selectee(
    val contactsType: ContactsType,
    val tenantId: Int = 0,
    val domainId: Int = 0,
    val no: Long = 0L,
    val worksAtNo: Long = 0L,
    val relationStatus: String = "",
    val groupType: GroupType = GroupType.NONE,
    val name: String = "",
    val nickName: String = "",
    val email: String = "",
    val privateEmail: String = "",
    val tel: String = "",
    val mobile: String = "",
    val photoHash: String = "",
    val photoUrl: String = "",
    val channelId: String = "",
    val isExecutive: Boolean = false,
    val isSubsidiary: Boolean = false,
    val isImportant: Boolean = false,
    val i18nName: String = "",
    var description: String = "",
    val worksAts: List<WorksAt> = arrayListOf(),
    val isExclusiveSelectee: Boolean = false,
    val isSupportEmail: Boolean = false,
    val isSupportCalendar: Boolean = false,
    var isSupportDrive: Boolean = false,
    var isSupportTask: Boolean = false,
    var open: Boolean = false,
    var iconType: String = "",
) : Parcelable, SelectItem, Serializable {

    companion object {
        /**
         * Builds a DOMAIN_CONTACT entry. Email, calendar and task support are set to false
         * explicitly, and drive support keeps its false default.
         */
        fun createContact(
            tenantId: Int,
            domainId: Int,
            no: Long,
            name: String,
            email: String,
            privateEmail: String = "",
            tel: String,
            mobile: String = "",
            photoHash: String,
            photoUrl: String,
            isExecutive: Boolean,
            isSubsidiary: Boolean = false,
            isImportant: Boolean,
            i18nName: String,
            description: String = "",
            worksAts: List<WorksAt> = emptyList(),
        ): Selectee {
            var worksAtNo = 0L
            // find stops at the first entry whose _serviceType equals "worksat", so with several
            // matches only the first one's _worksAtContactNo is used; with no match or an empty
            // list, worksAtNo stays 0.
            var worksatUserKey = worksAts.find {
                it._serviceType == "worksat"
            }

            if (worksatUserKey != null) {
                worksAtNo = worksatUserKey._worksAtContactNo
            }

            return Selectee(
                contactsType = ContactsType.DOMAIN_CONTACT,
                tenantId = tenantId,
                domainId = domainId,
                no = no,
                worksAtNo = worksAtNo,
                name = name,
                email = email,
                privateEmail = privateEmail,
                tel = tel,
                mobile = mobile,
                photoHash = photoHash,
                photoUrl = photoUrl,
                isExecutive = isExecutive,
                isSubsidiary = isSubsidiary,
                isImportant = isImportant,
                i18nName = i18nName,
                description = description,
                worksAts = worksAts,
                isSupportEmail = false,
                isSupportCalendar = false,
                isSupportTask = false,
            )
        }

        /**
         * Builds a GROUP entry with tenantId left at 0. Email is always supported, but calendar
         * only when groupType is INTERNAL, so any other GroupType yields a group without calendar
         * support.
         */
        fun createGroup(
            groupType: GroupType,
            domainId: Int,
            no: Long,
            name: String,
            email: String,
            photoHash: String,
            photoUrl: String,
            channelId: String,
        ) = Selectee(
            contactsType = ContactsType.GROUP,
            domainId = domainId,
            no = no,
            groupType = groupType,
            name = name,
            email = email,
            photoHash = photoHash,
            photoUrl = photoUrl,
            channelId = channelId,
            isSupportEmail = true,
            isSupportCalendar = groupType == GroupType.INTERNAL,
        )

        /**
         * Builds a DOMAIN_GROUP entry with groupType left at NONE and both email and calendar
         * supported. A channelId of exactly "0" is stored as the empty string, so "0" becomes ""
         * while "10" is kept as is.
         */
        fun createDomainGroup(
            tenantId: Int,
            domainId: Int,
            no: Long,
            name: String,
            email: String,
            photoHash: String,
            photoUrl: String,
            channelId: String,
        ) = Selectee(
            contactsType = ContactsType.DOMAIN_GROUP,
            tenantId = tenantId,
            domainId = domainId,
            no = no,
            name = name,
            email = email,
            photoHash = photoHash,
            photoUrl = photoUrl,
            channelId = channelId.let { if (it == "0") "" else it },
            isSupportEmail = true,
            isSupportCalendar = true,
        )

        /**
         * Exposes CREATOR as a static Java field, which is where the Android Parcelable mechanism
         * looks for it when rebuilding instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Selectee> = object : Parcelable.Creator<Selectee> {
            // Reads fields in exactly the order writeToParcel writes them, so a change to one must
            // be mirrored in the other. Enums are restored by name through valueOf, which throws
            // on an unknown name. Each non-null assertion throws if a null string is read.
            // Booleans come back from ints, where any nonzero value means true. worksAts reads its
            // count first and then that many WorksAt records.
            override fun createFromParcel(parcel: Parcel): Selectee =
                Selectee(
                    contactsType = ContactsType.valueOf(parcel.readString()!!),
                    tenantId = parcel.readInt(),
                    domainId = parcel.readInt(),
                    no = parcel.readLong(),
                    worksAtNo = parcel.readLong(),
                    relationStatus = parcel.readString()!!,
                    groupType = GroupType.valueOf(parcel.readString()!!),
                    name = parcel.readString()!!,
                    nickName = parcel.readString()!!,
                    email = parcel.readString()!!,
                    privateEmail = parcel.readString()!!,
                    tel = parcel.readString()!!,
                    mobile = parcel.readString()!!,
                    photoHash = parcel.readString()!!,
                    photoUrl = parcel.readString()!!,
                    channelId = parcel.readString()!!,
                    isExecutive = parcel.readInt() != 0,
                    isSubsidiary = parcel.readInt() != 0,
                    isImportant = parcel.readInt() != 0,
                    i18nName = parcel.readString()!!,
                    description = parcel.readString()!!,
                    worksAts = List(parcel.readInt()) { WorksAt.CREATOR.createFromParcel(parcel) },
                    isExclusiveSelectee = parcel.readInt() != 0,
                    isSupportEmail = parcel.readInt() != 0,
                    isSupportCalendar = parcel.readInt() != 0,
                    isSupportDrive = parcel.readInt() != 0,
                    isSupportTask = parcel.readInt() != 0,
                    open = parcel.readInt() != 0,
                    iconType = parcel.readString()!!,
                )

            // Fills typed arrays for Parcelable.Creator, with every slot starting as null.
            override fun newArray(size: Int): Array<Selectee?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns true without checking any state.
     */
    override val isSelectable: Boolean
        get() = true

    // Built on first access; transient, so it is rebuilt after deserialization
    @Transient
    private var cachedUniqueKey: UniqueKey? = null

    /**
     * Passes email as the address to UniqueKey.create, so only EXTERNAL entries are keyed by
     * email; every other type is keyed by domainId and no. For example, two DOMAIN_CONTACT entries
     * with the same domainId and no share a key even when their names differ.
     */
    override val uniqueKey: UniqueKey
        get() {
            if (cachedUniqueKey == null) {
                cachedUniqueKey = UniqueKey.create(contactsType, domainId, no, email)
            }
            return cachedUniqueKey as UniqueKey
        }

    /**
     * Returns this same instance rather than a copy, so later changes to its var fields are seen
     * through both references.
     */
    override fun asSelectee(): Selectee {
        return this
    }

    /**
     * Writes no file descriptors, so the content flags are 0.
     */
    override fun describeContents() = 0

    /**
     * Writes enums by name, booleans as 1 or 0, and strings in field order. This order defines the
     * parcel layout that CREATOR reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(contactsType.name)
        out.writeInt(tenantId)
        out.writeInt(domainId)
        out.writeLong(no)
        out.writeLong(worksAtNo)
        out.writeString(relationStatus)
        out.writeString(groupType.name)
        out.writeString(name)
        out.writeString(nickName)
        out.writeString(email)
        out.writeString(privateEmail)
        out.writeString(tel)
        out.writeString(mobile)
        out.writeString(photoHash)
        out.writeString(photoUrl)
        out.writeString(channelId)
        out.writeInt(if (isExecutive) 1 else 0)
        out.writeInt(if (isSubsidiary) 1 else 0)
        out.writeInt(if (isImportant) 1 else 0)
        out.writeString(i18nName)
        out.writeString(description)
        // The size is written before the elements so createFromParcel knows how many WorksAt
        // records follow; an empty list writes just 0. Each element passes the same flags on to
        // its own writeToParcel.
        out.writeInt(worksAts.size)
        worksAts.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(if (isExclusiveSelectee) 1 else 0)
        out.writeInt(if (isSupportEmail) 1 else 0)
        out.writeInt(if (isSupportCalendar) 1 else 0)
        out.writeInt(if (isSupportDrive) 1 else 0)
        out.writeInt(if (isSupportTask) 1 else 0)
        out.writeInt(if (open) 1 else 0)
        out.writeString(iconType)
    }
}
