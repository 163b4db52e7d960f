/*
 * Models one contact hit from a contact search. It is built from a SearchedContactsResponse and
 * turned into the Selectee and UniqueKey used by selection code. Its contact type comes from the
 * response when present; otherwise it is derived once from kind and the first worksAts entry and
 * then cached. The display helpers, selectee and the cached unique key all branch on or build from
 * that type. Instances cross process boundaries through a hand-written Parcelable whose write and
 * read order must stay in step, and the extension at the end converts a whole SearchResponse.
 */
package com.rennedex.works.feature.contact.api.data

import android.os.Parcel
import android.os.Parcelable
import com.rennedex.works.feature.contact.api.data.response.SearchResponse
import com.rennedex.works.feature.contact.api.data.response.SearchWorksAt
import com.rennedex.works.feature.contact.api.data.response.SearchedContactsResponse
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.feature.contact.entity.common.GroupType
import app.contact.search2.SearchResultText
import contact.Contact
import kotlinx.parcelize.parcelableCreator
import selectable.SelectableContact

/**
 * The constructor properties are the object's value identity: equals, hashCode, toString and the
 * parcel format all cover exactly these 25 fields and none of the mutable state declared in the
 * body.
 */
class SearchedContacts(
    val kind: String,
    val no: Long,
    override val domainId: Int,
    val tenantId: Int,
    val name: String,
    val nickName: String,
    val email: String,
    val photoHash: String,
    val photoUrl: String,
    val i18nName: String,
    val privateEmail: String,
    val tel: String,
    val mobile: String,
    val task: String,
    override val organization: String,
    override val jobPosition: String,
    override val department: String,
    override val jobTitle: String,
    override val executive: Boolean,
    val additional: Boolean,
    val important: Boolean,
    val worksServices: List<String>,
    val worksAts: List<SearchWorksAt>,
    val open: Boolean,
    val iconType: String,
) : Contact(), SelectableContact, Parcelable {

    /**
     * Callers set this after construction. It is not parceled and equals ignores it, so it is lost
     * when the object is recreated from a Parcel.
     */
    var searchResult: SearchResultText? = null

    /**
     * Builds an empty instance: blank strings, zero numbers, false flags and fresh empty lists.
     * Its contactsType is derived from the blank kind on first read.
     */
    constructor() : this(
        kind = "",
        no = 0L,
        domainId = 0,
        tenantId = 0,
        name = "",
        nickName = "",
        email = "",
        photoHash = "",
        photoUrl = "",
        i18nName = "",
        privateEmail = "",
        tel = "",
        mobile = "",
        task = "",
        organization = "",
        jobPosition = "",
        department = "",
        jobTitle = "",
        executive = false,
        additional = false,
        important = false,
        worksServices = ArrayList(),
        worksAts = ArrayList(),
        open = false,
        iconType = "",
    )

    /**
     * After the fields are copied, the body seeds the type cache and the two body properties from
     * the response. A non-null response type therefore takes precedence over the derivation in
     * contactsType.
     */
    constructor(response: SearchedContactsResponse) : this(
        kind = response.kind,
        no = response.no,
        domainId = response.domainId,
        tenantId = response.tenantId,
        name = response.name,
        nickName = response.nickName,
        email = response.email,
        photoHash = response.photoHash,
        photoUrl = response.photoUrl,
        i18nName = response.i18nName,
        privateEmail = response.privateEmail,
        tel = response.tel,
        mobile = response.mobile,
        task = response.task,
        organization = response.organization,
        jobPosition = response.jobPosition,
        department = response.department,
        jobTitle = response.jobTitle,
        executive = response.executive,
        additional = response.additional,
        important = response.important,
        worksServices = response.worksServices,
        worksAts = response.worksAts,
        open = response.open,
        iconType = response.iconType
    ) {
        _contactsType = response.contactsType
        botPhotoUrl = response.botPhotoUrl
        isExclusivelySelectable = response.isExclusivelySelectable
    }

    /**
     * Every search hit reports itself selectable, whatever its type.
     */
    override val isSelectable: Boolean get() = true

    /**
     * Only external contacts get the nickname suffix, and only when the nickname is non-blank and
     * differs from name. For example, name "Lee" with nickName "Leo" gives "Lee(Leo)", while
     * nickName "Lee" or "  " gives just "Lee".
     */
    fun getDisplayName(): String {
        return if (
            contactsType == ContactsType.EXTERNAL_CONTACT &&
            !nickName.isBlank() && name != nickName
        ) {
            "$name($nickName)"
        } else {
            name
        }
    }

    fun getOrganizationSummary(): String = when (contactsType) {
        ContactsType.SHARED_CONTACT, ContactsType.EXTERNAL_CONTACT ->
            listOf(department, organization).joinToString(jobTitle)
        else -> listOf(organization).joinToString(tel)
    }

    /**
     * Only the response constructor sets this and isExclusivelySelectable; otherwise they stay
     * blank and false, and neither is parceled.
     */
    var botPhotoUrl: String = ""

    var isExclusivelySelectable: Boolean = false

    /**
     * Reads kind directly rather than contactsType, because contactsType calls this method and
     * reading it here would recurse. Returns the first worksAts entry, or null for an empty list,
     * only for kinds mapping to SHARED_CONTACT or GROUP; every other kind gets null even when
     * worksAts has entries.
     */
    fun findWorksAt(): SearchWorksAt? {
        val type = ContactsType.fromSearchKind(kind)
        return when (type) {
            ContactsType.SHARED_CONTACT, ContactsType.GROUP -> worksAts.firstOrNull()
            else -> null
        }
    }

    /**
     * Builds a fresh Selectee on every read, choosing the factory by contactsType.
     */
    override val selectee: Selectee get() {
        val selectee = when (contactsType) {
            ContactsType.GROUP -> {
                // A group counts as external whenever its kind has at least one worksAts entry,
                // whatever that entry's contact number is.
                val type = if (findWorksAt() != null) GroupType.EXTERNAL else GroupType.INTERNAL
                Selectee.createGroup(type, domainId, no, name, email, photoHash, photoUrl, "")
            }
            ContactsType.DOMAIN_CONTACT -> {
                // Only the contact number and service type carry over, so each WorksAt keeps its
                // default blank organization.
                val worksAts = worksAts.map { WorksAt(it._worksAtContactNo, it._serviceType) }
                Selectee.createContact(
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
                    isSubsidiary = additional,
                    isImportant = important,
                    i18nName = i18nName,
                    worksAts = worksAts
                )
            }
            ContactsType.DOMAIN_GROUP -> {
                // Unlike plain groups, domain groups also pass tenantId and take no
                // internal/external type.
                Selectee.createDomainGroup(tenantId, domainId, no, name, email, photoHash, photoUrl, "")
            }
            else -> {
                // Only the type is known; all other fields keep their defaults
                Selectee(contactsType)
            }
        }

        return selectee
    }

    /**
     * Computed once from contactsType, domainId, no and email and then reused. Because
     * contactsType is cached too and the other inputs are vals, every later call returns the same
     * key.
     */
    fun uniqueKey(): UniqueKey {
        if (_uniqueKey == null) {
            _uniqueKey = UniqueKey.create(contactsType, domainId, no, email)
        }
        return _uniqueKey!!
    }

    /**
     * The property form returns the same cached key, so both access styles agree.
     */
    override val uniqueKey: UniqueKey get() = uniqueKey()

    private var _uniqueKey: UniqueKey? = null

    /**
     * Null means the type is not resolved yet. It is filled either by the response constructor or
     * on the first contactsType read.
     */
    private var _contactsType: ContactsType? = null
    /**
     * For example, a kind that maps to SHARED_CONTACT whose first worksAts entry has contact
     * number 42 resolves to EXTERNAL_CONTACT. With number 0, an empty list or any other kind, the
     * type falls back to fromSearchKind(kind).
     */
    override val contactsType: ContactsType get() {
        if (_contactsType == null) {
            // A contact linked to a works account elsewhere counts as external
            _contactsType = if ((findWorksAt()?._worksAtContactNo ?: 0L) > 0L) {
                ContactsType.EXTERNAL_CONTACT
            } else {
                ContactsType.fromSearchKind(kind)
            }
        }
        return _contactsType!!
    }

    override fun describeContents(): Int = 0

    /**
     * Compares the 25 constructor properties in declaration order. Two hits that differ only in
     * searchResult, botPhotoUrl, isExclusivelySelectable or the cached type still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SearchedContacts) {
            return false
        }
        if (kind != other.kind) {
            return false
        }
        if (no != other.no) {
            return false
        }
        if (domainId != other.domainId) {
            return false
        }
        if (tenantId != other.tenantId) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (nickName != other.nickName) {
            return false
        }
        if (email != other.email) {
            return false
        }
        if (photoHash != other.photoHash) {
            return false
        }
        if (photoUrl != other.photoUrl) {
            return false
        }
        if (i18nName != other.i18nName) {
            return false
        }
        if (privateEmail != other.privateEmail) {
            return false
        }
        if (tel != other.tel) {
            return false
        }
        if (mobile != other.mobile) {
            return false
        }
        if (task != other.task) {
            return false
        }
        if (organization != other.organization) {
            return false
        }
        if (jobPosition != other.jobPosition) {
            return false
        }
        if (department != other.department) {
            return false
        }
        if (jobTitle != other.jobTitle) {
            return false
        }
        if (executive != other.executive) {
            return false
        }
        if (additional != other.additional) {
            return false
        }
        if (important != other.important) {
            return false
        }
        // List equality compares elements pairwise in order, so the same services in a different
        // order make the objects unequal.
        if (worksServices != other.worksServices) {
            return false
        }
        if (worksAts != other.worksAts) {
            return false
        }
        if (open != other.open) {
            return false
        }
        if (iconType != other.iconType) {
            return false
        }
        return true
    }

    /**
     * Folds the same fields that equals compares with the usual multiplier 31, so equal objects
     * get equal hashes. Int fields enter directly, and overflow simply wraps, as is normal for
     * hash codes.
     */
    override fun hashCode(): Int {
        var result = kind.hashCode()
        result = 31 * result + no.hashCode()
        result = 31 * result + domainId
        result = 31 * result + tenantId
        result = 31 * result + name.hashCode()
        result = 31 * result + nickName.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + photoHash.hashCode()
        result = 31 * result + photoUrl.hashCode()
        result = 31 * result + i18nName.hashCode()
        result = 31 * result + privateEmail.hashCode()
        result = 31 * result + tel.hashCode()
        result = 31 * result + mobile.hashCode()
        result = 31 * result + task.hashCode()
        result = 31 * result + organization.hashCode()
        result = 31 * result + jobPosition.hashCode()
        result = 31 * result + department.hashCode()
        result = 31 * result + jobTitle.hashCode()
        result = 31 * result + executive.hashCode()
        result = 31 * result + additional.hashCode()
        result = 31 * result + important.hashCode()
        result = 31 * result + worksServices.hashCode()
        result = 31 * result + worksAts.hashCode()
        result = 31 * result + open.hashCode()
        result = 31 * result + iconType.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchedContacts(kind=$kind, no=$no, domainId=$domainId, tenantId=$tenantId, name=$name, " +
            "nickName=$nickName, email=$email, photoHash=$photoHash, photoUrl=$photoUrl, i18nName=$i18nName, " +
            "privateEmail=$privateEmail, tel=$tel, mobile=$mobile, task=$task, organization=$organization, " +
            "jobPosition=$jobPosition, department=$department, jobTitle=$jobTitle, executive=$executive, " +
            "additional=$additional, important=$important, worksServices=$worksServices, worksAts=$worksAts, " +
            "open=$open, iconType=$iconType)"
    }

    /**
     * The field order here is the wire format. CREATOR reads in exactly this sequence, so any
     * added, removed or reordered write needs the matching change below. Booleans travel as 1 or 0
     * ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind)
        parcel.writeLong(no)
        parcel.writeInt(domainId)
        parcel.writeInt(tenantId)
        parcel.writeString(name)
        parcel.writeString(nickName)
        parcel.writeString(email)
        parcel.writeString(photoHash)
        parcel.writeString(photoUrl)
        parcel.writeString(i18nName)
        parcel.writeString(privateEmail)
        parcel.writeString(tel)
        parcel.writeString(mobile)
        parcel.writeString(task)
        parcel.writeString(organization)
        parcel.writeString(jobPosition)
        parcel.writeString(department)
        parcel.writeString(jobTitle)
        parcel.writeInt(if (executive) 1 else 0)
        parcel.writeInt(if (additional) 1 else 0)
        parcel.writeInt(if (important) 1 else 0)
        parcel.writeStringList(worksServices)
        // The length prefix tells the reader how many SearchWorksAt records follow; each entry
        // then writes itself inline.
        parcel.writeInt(worksAts.size)
        worksAts.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (open) 1 else 0)
        parcel.writeString(iconType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchedContacts> = object : Parcelable.Creator<SearchedContacts> {
            // Mirrors writeToParcel step by step. The object is rebuilt through the primary
            // constructor, so the type cache starts empty and contactsType is derived again from
            // kind and worksAts. The readString()!! calls rely on writeToParcel storing only
            // non-null strings.
            override fun createFromParcel(parcel: Parcel): SearchedContacts {
                return SearchedContacts(
                    kind = parcel.readString()!!,
                    no = parcel.readLong(),
                    domainId = parcel.readInt(),
                    tenantId = parcel.readInt(),
                    name = parcel.readString()!!,
                    nickName = parcel.readString()!!,
                    email = parcel.readString()!!,
                    photoHash = parcel.readString()!!,
                    photoUrl = parcel.readString()!!,
                    i18nName = parcel.readString()!!,
                    privateEmail = parcel.readString()!!,
                    tel = parcel.readString()!!,
                    mobile = parcel.readString()!!,
                    task = parcel.readString()!!,
                    organization = parcel.readString()!!,
                    jobPosition = parcel.readString()!!,
                    department = parcel.readString()!!,
                    jobTitle = parcel.readString()!!,
                    executive = parcel.readInt() != 0,
                    additional = parcel.readInt() != 0,
                    important = parcel.readInt() != 0,
                    worksServices = parcel.createStringArrayList()!!,
                    worksAts = List(parcel.readInt()) { parcelableCreator<SearchWorksAt>().createFromParcel(parcel) },
                    open = parcel.readInt() != 0,
                    iconType = parcel.readString()!!,
                )
            }

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<SearchedContacts?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * Converts each result in order through the response constructor; an empty results list yields an
 * empty list.
 */
fun SearchResponse.toSearchedContacts(): List<SearchedContacts> =
    results.map { SearchedContacts(it) }
