/*
 * Holds one important contact parsed from JSON and adapts it for listing and selection. Its kind
 * string decides the ContactsType, and that type drives both the shape of the unique key and how
 * the display text is built. toSelectee packs the fields the picker needs, always marking the
 * entry important and using the display text as the description. The Parcelable part writes and
 * reads all twenty fields in one fixed order, with the two string lists handled as lists.
 */
package com.rennedex.works.feature.contact.api.data

import com.google.gson.annotations.SerializedName as b_2
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey
import com.rennedex.works.feature.contact.entity.common.ContactsType
import contact.Contact
import contact.ContactListItem
import selection.SelectableItem
import util.NameJoiner
import android.os.Parcel
import android.os.Parcelable

/**
 * 중요 연락처 데이터 모델
 */
data class ImportantContact(
  @b_2("id") override val no: Long,
  @b_2("tenantId") private val tenantId: Int,
  @b_2("domainId") override val domainId: Int,
  @b_2("kind") private val kind: String,
  @b_2("name") val name: String,
  @b_2("i18nName") val i18nName: String,
  @b_2("nickName") private val nickName: String,
  @b_2("telephone") private val telephone: String,
  @b_2("email") private val email: String,
  @b_2("organization") override val organization: String,
  @b_2("department") override val department: String,
  @b_2("title") override val jobTitle: String,
  @b_2("worksServices") private val worksServices: List<String>,
  @b_2("photoHash") private val photoHash: String,
  @b_2("photoUrl") val photoUrl: String,
  @b_2("profileStatuses") private val profileStatuses: List<String>,
  @b_2("executive") override val executive: Boolean,
  @b_2("level") override val jobPosition: String,
  @b_2("additional") private val additional: Boolean,
  @b_2("task") private val task: String
) : Contact(), SelectableItem, ContactListItem, Parcelable {

  /**
   * Arguments are positional, so this list must match the primary constructor order: zeros, empty
   * strings, empty lists and false.
   */
  constructor() : this(
    0L, 0, 0, "", "", "", "", "", "", "", "", "", emptyList(), "", "", emptyList(), false, "", false, ""
  )

  private var isFirstItem: Boolean = false
  override val key: UniqueKey
    get() = uniqueKey

  override val uniqueKey: UniqueKey get() {
    // contactsType is read again from kind on each call, so the key follows the current kind.
    return when (contactsType) {
      ContactsType.DOMAIN_CONTACT -> {
        UniqueKey(
          no = no,
          type = ContactsType.DOMAIN_CONTACT.value,
          domainId = domainId
        )
      }

      // External contacts always get domainId 0, so entries with the same no from different
      // domains produce keys with equal values.
      ContactsType.EXTERNAL_CONTACT -> {
        UniqueKey(
          no = no,
          type = ContactsType.EXTERNAL_CONTACT.value,
          domainId = 0
        )
      }

      else -> {
        UniqueKey(
          no = no,
          type = ContactsType.SHARED_CONTACT.value,
          domainId = domainId
        )
      }
    }
  }

  override val isSelectable: Boolean
    get() = true

  /**
   * Only domain contacts use the base class text with the type argument; other types ignore it and
   * join jobTitle, department and organization with NameJoiner.
   */
  override fun getDisplayName(type: Int): String {
    return if (contactsType == ContactsType.DOMAIN_CONTACT) {
      super.getDisplayName(type)
    } else {
      NameJoiner.join(
        jobTitle,
        department,
        organization
      )
    }
  }

  override val contactsType: ContactsType
    get() = ContactsType.fromSearchKind(kind)

  /**
   * description comes from getDisplayName(domainId), so for non-domain contacts it is the joined
   * title, department and organization text.
   */
  override fun toSelectee(): Selectee {
    return Selectee.createContact(
      tenantId = tenantId,
      domainId = domainId,
      no = no,
      name = name,
      email = email,
      tel = telephone,
      photoHash = photoHash,
      photoUrl = photoUrl,
      isExecutive = executive,
      isImportant = true,
      i18nName = i18nName,
      description = getDisplayName(domainId)
    )
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ImportantContact> = object : Parcelable.Creator<ImportantContact> {
      // Values are read in writeToParcel order; createStringArrayList pairs with writeStringList,
      // and the booleans come back from the 1 or 0 ints.
      override fun createFromParcel(parcel: Parcel) = ImportantContact(
        no = parcel.readLong(),
        tenantId = parcel.readInt(),
        domainId = parcel.readInt(),
        kind = parcel.readString()!!,
        name = parcel.readString()!!,
        i18nName = parcel.readString()!!,
        nickName = parcel.readString()!!,
        telephone = parcel.readString()!!,
        email = parcel.readString()!!,
        organization = parcel.readString()!!,
        department = parcel.readString()!!,
        jobTitle = parcel.readString()!!,
        worksServices = parcel.createStringArrayList()!!,
        photoHash = parcel.readString()!!,
        photoUrl = parcel.readString()!!,
        profileStatuses = parcel.createStringArrayList()!!,
        executive = parcel.readInt() != 0,
        jobPosition = parcel.readString()!!,
        additional = parcel.readInt() != 0,
        task = parcel.readString()!!
      )

      override fun newArray(size: Int): Array<ImportantContact?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Order here is the contract for createFromParcel, so new fields must be added at matching
   * positions in both.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(no)
    out.writeInt(tenantId)
    out.writeInt(domainId)
    out.writeString(kind)
    out.writeString(name)
    out.writeString(i18nName)
    out.writeString(nickName)
    out.writeString(telephone)
    out.writeString(email)
    out.writeString(organization)
    out.writeString(department)
    out.writeString(jobTitle)
    out.writeStringList(worksServices)
    out.writeString(photoHash)
    out.writeString(photoUrl)
    out.writeStringList(profileStatuses)
    out.writeInt(if (executive) 1 else 0)
    out.writeString(jobPosition)
    out.writeInt(if (additional) 1 else 0)
    out.writeString(task)
  }
}
