/*
 * Carries one domain contact's detailed profile, filled from JSON through the Gson name
 * annotations and passed between Android components as a Parcelable. writeToParcel lays the fields
 * out in one fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two must change together. Lists travel as a count followed by their
 * elements, and the nullable worksAt travels as a 0 or 1 presence flag. The ContactDetail
 * properties near the end are not stored but computed from the constructor fields on each read.
 */
package com.rennedex.works.feature.contact.api.data

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as b_2

import com.rennedex.works.feature.contact.api.model.Email
import com.rennedex.works.feature.contact.api.model.Event
import com.rennedex.works.feature.contact.api.model.I18nName
import com.rennedex.works.feature.contact.api.model.Messenger
import com.rennedex.works.feature.contact.api.model.Organization
import com.rennedex.works.feature.contact.api.model.Phone
import com.rennedex.works.feature.contact.api.model.Photo
import com.rennedex.works.feature.contact.api.model.WorksAtContact

data class DomainContactDetail(
    @b_2("tenantId")
    val tenantId: Int,

    @b_2("domainId")
    val domainId: Int,

    @b_2("userId")
    val userId: Long,

    @b_2("readOnly")
    val readOnly: Boolean,

    @b_2("name")
    override val name: Name,

    @b_2("i18nNames")
    val i18nNames: List<I18nName>,

    @b_2("nickName")
    val nickName: String,

    @b_2("organizations")
    val organizations: List<Organization.Domain>,

    @b_2("representOrgUnit")
    val representOrgUnit: OrgUnit,

    @b_2("levelName")
    val levelName: String,

    @b_2("emails")
    val emails: List<Email>,

    @b_2("telephones")
    val telephones: List<Phone>,

    @b_2("messengers")
    val messengers: List<Messenger>,

    @b_2("location")
    val location: String,

    @b_2("task")
    val task: String,

    @b_2("important")
    val important: Boolean,

    @b_2("executive")
    val executive: Boolean,

    @b_2("photo")
    val photo: Photo,

    @b_2("worksAt")
    val worksAt: WorksAtContact?,

    @b_2("onServices")
    val onServices: List<String>,

    @b_2("domainAccessible")
    val domainAccessible: Boolean,

    @b_2("events")
    val events: List<Event>,

    @b_2("employeeNumber")
    val employeeNumber: String,

    @b_2("enableDownload")
    val enableDownload: Boolean
) : ContactDetail, Parcelable {

    /**
     * Gives every field an empty, zero or false default, so an instance Gson builds through this
     * constructor keeps these values for keys absent from the JSON; worksAt is the only
     * constructor property left null.
     */
    constructor() : this(
        tenantId = 0,
        domainId = 0,
        userId = 0,
        readOnly = false,
        name = Name(),
        i18nNames = listOf(),
        nickName = "",
        organizations = listOf(),
        representOrgUnit = OrgUnit(),
        levelName = "",
        emails = listOf(),
        telephones = listOf(),
        messengers = listOf(),
        location = "",
        task = "",
        important = false,
        executive = false,
        photo = Photo(),
        worksAt = null,
        onServices = listOf(),
        domainAccessible = false,
        events = listOf(),
        employeeNumber = "",
        enableDownload = false,
    )

    /**
     * Declared outside the primary constructor, so it is not parcelled, not compared by equals and
     * not carried by copy. An unparcelled or copied instance starts with it null. Transient keeps
     * Gson from reading a Bitmap's internals off the JSON.
     */
    @Transient
    private var profilePhotoBitmap: Bitmap? = null

    // Lists are read as a size followed by the bare elements, matching writeToParcel.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt() != 0,
        Name.CREATOR.createFromParcel(parcel),
        List(parcel.readInt()) { I18nName.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!,
        List(parcel.readInt()) { Organization.Domain.CREATOR.createFromParcel(parcel) },
        OrgUnit.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        List(parcel.readInt()) { Email.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { Phone.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { Messenger.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        Photo.CREATOR.createFromParcel(parcel),
        parcel.readInt().takeIf { it != 0 }?.let { WorksAtContact.CREATOR.createFromParcel(parcel) },
        parcel.createStringArrayList()!!,
        parcel.readInt() != 0,
        List(parcel.readInt()) { Event.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!,
        parcel.readInt() != 0,
    )

    /**
     * Each write pairs with the read at the same position in the Parcel constructor; adding,
     * removing or reordering one side without the other shifts every later read onto the wrong
     * data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tenantId)
        parcel.writeInt(domainId)
        parcel.writeLong(userId)
        // Booleans go out as 1 or 0 and come back as true for any nonzero int.
        parcel.writeInt(if (readOnly) 1 else 0)
        name.writeToParcel(parcel, flags)
        // The count comes first because the reader sizes its list from it: 2 here makes List(2)
        // call I18nName.CREATOR twice, while an empty list writes just 0 and no elements.
        parcel.writeInt(i18nNames.size)
        for (item in i18nNames) {
            item.writeToParcel(parcel, flags)
        }
        // Strings written here are non-null, which the reader relies on when it applies !! to
        // readString.
        parcel.writeString(nickName)
        parcel.writeInt(organizations.size)
        for (organization in organizations) {
            organization.writeToParcel(parcel, flags)
        }
        representOrgUnit.writeToParcel(parcel, flags)
        parcel.writeString(levelName)
        parcel.writeInt(emails.size)
        for (item in emails) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(telephones.size)
        for (phone in telephones) {
            phone.writeToParcel(parcel, flags)
        }
        parcel.writeInt(messengers.size)
        for (messenger in messengers) {
            messenger.writeToParcel(parcel, flags)
        }
        parcel.writeString(location)
        parcel.writeString(task)
        parcel.writeInt(if (important) 1 else 0)
        parcel.writeInt(if (executive) 1 else 0)
        photo.writeToParcel(parcel, flags)
        // A bare 0 stands for null; otherwise a 1 is followed by the body, which the reader reads
        // only after a nonzero flag.
        if (worksAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            worksAt.writeToParcel(parcel, flags)
        }
        // Pairs with createStringArrayList in the reader, which rebuilds the strings as an
        // ArrayList.
        parcel.writeStringList(onServices)
        parcel.writeInt(if (domainAccessible) 1 else 0)
        parcel.writeInt(events.size)
        for (event in events) {
            event.writeToParcel(parcel, flags)
        }
        parcel.writeString(employeeNumber)
        parcel.writeInt(if (enableDownload) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Picks the first localized name flagged isRepresent; with no such entry, including an empty
     * list, it falls back to a fresh default I18nName.
     */
    override val i18nName: I18nName
        get() = i18nNames.find { it.isRepresent } ?: I18nName()

    override val email: String
        get() = this.representOrgUnit.orgUnitName

    override val tel: String
        get() = this.representOrgUnit.positionName

    override val mobile: String
        get() = this.levelName

    override val department: String
        get() = this.photo?.photoHash ?: ""

    override val photoUrl: String
        get() = this.nickName

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DomainContactDetail> =
            object : Parcelable.Creator<DomainContactDetail> {
                // The parcel must be positioned at the start of data written by writeToParcel.
                override fun createFromParcel(parcel: Parcel): DomainContactDetail {
                    return DomainContactDetail(parcel)
                }

                // Every slot starts null, for the framework to fill.
                override fun newArray(size: Int): Array<DomainContactDetail?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
