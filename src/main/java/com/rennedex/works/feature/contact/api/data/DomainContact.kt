/*
 * Holds one member of a domain address book, filled by Gson from the JSON keys in the
 * SerializedName annotations or copied from a DomainContactResponse. worksAts has no annotation,
 * so Gson matches it by its property name. Identity lives in a lazily built UniqueKey made from
 * domainId and no, which uniqueKey and keyValue return and contactsType reads. toSelectee converts
 * the contact for selection. Parcel support writes fields in one fixed order that createFromParcel
 * must read back in that same order, while equals and hashCode cover every constructor field but
 * not the cached key.
 */
package com.rennedex.works.feature.contact.api.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rennedex.works.feature.contact.api.data.response.DomainContactResponse
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey
import com.rennedex.works.feature.contact.entity.common.ContactsType

import selection.Selectable

import contact.Contact
import contact.ContactListItem

/**
 * 조직주소록 유저(멤버) 아이템.
 *
 * keyValue와 uniqueKey는 동일한 값을 제공한다.
 * @see Contact.getKeyValue
 * @see ContactListItem.uniqueKey
 *
 * @param no contact의 unique id(userId) (long)
 * @param domainId 조직주소록 도메인 id (int)
 * @param name 사용자 이름 (string)
 * @param email 회사 이메일 주소 (string)
 * @param jobPosition 직책 (string)
 * @param jobTitle 직위 (string)
 * @param organization 사용자가 속한 조직 정보 (string)
 * @param department 사용자가 속한 부서 정보 (string)
 */
data class DomainContact(
    @SerializedName("userId") override val no: Long,
    @SerializedName("domainId") override val domainId: Int,
    @SerializedName("tenantId") val tenantId: Int,
    @SerializedName("executive") override val executive: Boolean,
    @SerializedName("important") var important: Boolean,
    @SerializedName("name") val name: String,
    @SerializedName("i18nName") var i18nName: String,
    @SerializedName("email") val email: String,
    @SerializedName("privateEmail") val privateEmail: String,
    @SerializedName("tel") var tel: String,
    @SerializedName("mobile") val mobile: String,
    @SerializedName("organizationName") override val organization: String,
    @SerializedName("orgUnitName") override var department: String,
    @SerializedName("assignmentTask") var assignmentTask: String,
    @SerializedName("levelName") override val jobPosition: String,
    @SerializedName("positionName") override val jobTitle: String,
    @SerializedName("photoUrl") var photoUrl: String,
    @SerializedName("photoHash") var photoHash: String,
    @SerializedName("primaryDomainId") var primaryDomainId: Int,
    @SerializedName("additional") var additional: Boolean,
    @SerializedName("worksServices") val worksServices: List<String>,
    var worksAts:  List<WorksAt>,
    @SerializedName("profileStatuses") var profileStatuses: List<String>
) : Contact(), Selectable, ContactListItem, Parcelable {

    /**
     * Builds an empty placeholder: numeric ids are 0, flags false, every string empty and every
     * list a new empty ArrayList, so its uniqueKey is made from domainId 0 and no 0.
     */
    constructor(): this(0, 0, 0, false, false, "", "", "", "", "", "", "", "", "", "", "", "", "",0, false, ArrayList<String>(), ArrayList<WorksAt>(), ArrayList<String>())
    /**
     * Copies a DomainContactResponse by position, so this argument order must track the primary
     * constructor's parameter order; swapping two adjacent String arguments would still compile
     * and silently misplace data.
     */
    constructor(response: DomainContactResponse): this(response.no, response.domainId, response.tenantId, response.executive,
    response.important, response.name, response.i18nName, response.email, response.privateEmail, response.tel, response.mobile,
    response.organization, response.department, response.assignmentTask, response.jobPosition, response.jobTitle, response.photoUrl,
    response.photoHash, response.primaryDomainId, response.additional, response.worksServices, response.worksAts, response.profileStatuses)

    /**
     * Filled on the first read of uniqueKey and never cleared; it cannot go stale because domainId
     * and no are both val.
     */
    private var cachedUniqueKey: UniqueKey? = null
    private var isFirstItem: Boolean = false

    override val uniqueKey: UniqueKey get() {
        // Built once from the domain-contact type value, domainId and no; every later read returns
        // this same instance.
        if (cachedUniqueKey == null) {
            cachedUniqueKey = UniqueKey(ContactsType.DOMAIN_CONTACT.value, domainId, no, null)
        }
        return cachedUniqueKey!!
    }

    /**
     * Returning 0 tells the Parcelable framework that the written data carries no file
     * descriptors.
     */
    override fun describeContents() = 0

    /**
     * Passes ids, name, email and phone fields, photo data, the executive and important flags,
     * i18nName and worksAts; organization, department, assignmentTask, the job fields,
     * worksServices and profileStatuses are not passed to the Selectee.
     */
    override fun toSelectee(): Selectee {
        return Selectee.createContact(
            tenantId = tenantId,
            domainId = domainId,
            no = no,
            name = name,
            email = email,
            privateEmail = privateEmail,
            tel = tel,
            mobile = mobile,
            photoHash = photoHash,
            photoUrl = photoUrl,
            isExecutive = executive,
            isImportant = important,
            i18nName = i18nName,
            worksAts = worksAts,
        )
    }

    /**
     * Compares all 23 constructor properties; cachedUniqueKey and isFirstItem are body properties
     * and are ignored, so two contacts with equal data are equal whether or not either has built
     * its key yet.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DomainContact) return false

        if (no != other.no) return false
        if (domainId != other.domainId) return false
        if (tenantId != other.tenantId) return false
        if (executive != other.executive) return false
        if (important != other.important) return false
        if (name != other.name) return false
        if (i18nName != other.i18nName) return false
        if (email != other.email) return false
        if (privateEmail != other.privateEmail) return false
        if (tel != other.tel) return false
        if (mobile != other.mobile) return false
        if (organization != other.organization) return false
        if (department != other.department) return false
        if (assignmentTask != other.assignmentTask) return false
        if (jobPosition != other.jobPosition) return false
        if (jobTitle != other.jobTitle) return false
        if (photoUrl != other.photoUrl) return false
        if (photoHash != other.photoHash) return false
        if (primaryDomainId != other.primaryDomainId) return false
        if (additional != other.additional) return false
        if (worksServices != other.worksServices) return false
        if (worksAts != other.worksAts) return false
        if (profileStatuses != other.profileStatuses) return false

        return true
    }

    /**
     * Mixes the same 23 properties as equals, in the same order, with the usual 31 multiplier, so
     * equal objects get equal hashes. Since important, tel, department and other fields are var,
     * changing one while the object sits in a hash-based set or map changes its hash and the entry
     * can no longer be found.
     */
    override fun hashCode(): Int {
        var result = no.hashCode()
        result = 31 * result + domainId
        result = 31 * result + tenantId
        result = 31 * result + executive.hashCode()
        result = 31 * result + important.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + i18nName.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + privateEmail.hashCode()
        result = 31 * result + tel.hashCode()
        result = 31 * result + mobile.hashCode()
        result = 31 * result + organization.hashCode()
        result = 31 * result + department.hashCode()
        result = 31 * result + assignmentTask.hashCode()
        result = 31 * result + jobPosition.hashCode()
        result = 31 * result + jobTitle.hashCode()
        result = 31 * result + photoUrl.hashCode()
        result = 31 * result + photoHash.hashCode()
        result = 31 * result + primaryDomainId
        result = 31 * result + additional.hashCode()
        result = 31 * result + worksServices.hashCode()
        result = 31 * result + worksAts.hashCode()
        result = 31 * result + profileStatuses.hashCode()
        return result
    }

    /**
     * Read from the cached key rather than stored separately, so it reflects the type value given
     * when uniqueKey was built.
     */
    override val contactsType: ContactsType
        get() = uniqueKey.contactsType

    /**
     * Every DomainContact reports true; no field affects this value.
     */
    override val isRepresent: Boolean
        get() = true

    /**
     * Returns the very same object as uniqueKey, which keeps the KDoc promise that keyValue and
     * uniqueKey give the same value.
     */
    override val keyValue: UniqueKey
        get() = uniqueKey

    /**
     * This sequence is the wire format: createFromParcel reads the same fields in exactly this
     * order and with matching types, so adding, removing or reordering a field needs the same
     * change there, or every later value is read from the wrong position.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeLong(no)
        out.writeInt(domainId)
        out.writeInt(tenantId)
        // Booleans go out as the int 1 or 0 and are read back as != 0, so any nonzero int counts
        // as true.
        out.writeInt(if (executive) 1 else 0)
        out.writeInt(if (important) 1 else 0)
        out.writeString(name)
        out.writeString(i18nName)
        out.writeString(email)
        out.writeString(privateEmail)
        out.writeString(tel)
        out.writeString(mobile)
        out.writeString(organization)
        out.writeString(department)
        out.writeString(assignmentTask)
        out.writeString(jobPosition)
        out.writeString(jobTitle)
        out.writeString(photoUrl)
        out.writeString(photoHash)
        out.writeInt(primaryDomainId)
        out.writeInt(if (additional) 1 else 0)
        out.writeStringList(worksServices)
        // The WorksAt list is written as a count followed by each element's own parcel data; two
        // entries give the int 2 and then two WorksAt records, and the reader uses that count to
        // know how many records to consume.
        out.writeInt(worksAts.size)
        worksAts.forEach { it.writeToParcel(out, flag) }
        out.writeStringList(profileStatuses)
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that the Android
     * Parcelable framework looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<DomainContact> {
        /**
         * Strings are read with !! because every String property is non-null; a null string in the
         * parcel throws a NullPointerException here. Each string list is rebuilt as a new list by
         * createStringArrayList.
         */
        override fun createFromParcel(parcel: Parcel): DomainContact {
            return DomainContact(
                no = parcel.readLong(),
                domainId = parcel.readInt(),
                tenantId = parcel.readInt(),
                executive = parcel.readInt() != 0,
                important = parcel.readInt() != 0,
                name = parcel.readString()!!,
                i18nName = parcel.readString()!!,
                email = parcel.readString()!!,
                privateEmail = parcel.readString()!!,
                tel = parcel.readString()!!,
                mobile = parcel.readString()!!,
                organization = parcel.readString()!!,
                department = parcel.readString()!!,
                assignmentTask = parcel.readString()!!,
                jobPosition = parcel.readString()!!,
                jobTitle = parcel.readString()!!,
                photoUrl = parcel.readString()!!,
                photoHash = parcel.readString()!!,
                primaryDomainId = parcel.readInt(),
                additional = parcel.readInt() != 0,
                worksServices = parcel.createStringArrayList()!!,
                worksAts = mutableListOf<WorksAt>().apply {
                    // Reads the count written by writeToParcel, then hands each element to
                    // WorksAt.CREATOR, which must consume exactly what WorksAt.writeToParcel
                    // wrote.
                    val atsSize = parcel.readInt()
                    for(i in 0 until atsSize) {
                        add(WorksAt.CREATOR.createFromParcel(parcel))
                    }
                },
                profileStatuses = parcel.createStringArrayList()!!
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator expects for
         * typed array reads.
         */
        override fun newArray(size: Int): Array<DomainContact?> {
            return arrayOfNulls(size)
        }
    }
}
