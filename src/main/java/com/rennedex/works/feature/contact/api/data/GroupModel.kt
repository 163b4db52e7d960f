/*
 * Holds one group entry read from JSON under the keys given by the aliased SerializedName
 * annotation, and turns it into a selection key and a Selectee for the picker. The uniqueKey
 * getter builds the identity from no, the GROUP type value and domainId, and key simply returns
 * it. toSelectee maps the raw type string to a GroupType and passes the channel only for members.
 * writeToParcel and CREATOR must keep the same field order and types, or a round trip will shift
 * values into the wrong fields.
 */
package com.rennedex.works.feature.contact.api.data

import com.google.gson.annotations.SerializedName as b_2
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.feature.contact.entity.common.GroupType
import contact.ContactListItem
import selection.SelectableItem
import android.os.Parcel
import android.os.Parcelable

/**
 * 그룹 데이터 모델
 */
data class GroupModel(
  @b_2("dlNo") override val no: Long,
  @b_2("domainId") override val domainId: Int,
  @b_2("channelNo") private val channelNo: Long,
  @b_2("email") private val email: String,
  @b_2("memberCount") private val memberCount: Int,
  @b_2("name") val name: String,
  @b_2("outerMemberCount") private val outerMemberCount: Int,
  @b_2("tenantId") private val tenantId: Int,
  @b_2("isMember") private val isMember: Boolean,
  @b_2("photoHash") private val photoHash: String,
  @b_2("photoUrl") val photoUrl: String,
  @b_2("groupType") private val type: String,
  @b_2("worksAtType") private val worksAtType: String
) : SelectableItem, ContactListItem, Parcelable {

  /**
   * No-arg form fills every field with zero, false or an empty string, so its key is built from no
   * 0 and domainId 0.
   */
  constructor() : this(0L, 0, 0L, "", 0, "", 0, 0, false, "", "", "", "")

  private var isFirstItem: Boolean = false

  /**
   * Each read builds a new UniqueKey through uniqueKey rather than caching one.
   */
  override val key: UniqueKey
    get() = uniqueKey

  override val isSelectable: Boolean
    get() = true

  /**
   * 그룹 고유 키 모델 생성
   */
  override val uniqueKey: UniqueKey get() {
    // Groups with the same no but a different domainId get distinct keys.
    return UniqueKey(
      no = no,
      type = ContactsType.GROUP.value,
      domainId = domainId
    )
  }

  /**
   * 그룹 타입에 따라 Selectee 생성
   */
  override fun toSelectee(): Selectee {
    // Matching ignores case, so a server type differing only in letter case still resolves, while
    // an empty or unknown type falls back to GroupType.NONE.
    val groupType = if (type.isNotEmpty()) {
      GroupType.values().find { it.serverValue.equals(type, ignoreCase = true) }
        ?: GroupType.NONE
    } else {
      GroupType.NONE
    }

    // 멤버인 경우에만 채널 번호 전달
    val channelNo = if (isMember && channelNo > 0L) channelNo.toString() else ""
    // domainId is passed by position between named arguments, so it must stay in the second slot
    // of createGroup.
    return Selectee.createGroup(
      groupType = groupType,
      domainId,
      no = no,
      name = name,
      email = email,
      photoHash = photoHash,
      photoUrl = photoUrl,
      channelId = channelNo
    )
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GroupModel> = object : Parcelable.Creator<GroupModel> {
      // Reads must follow the exact order of writeToParcel; the !! calls assume every string was
      // written non-null, which the non-null fields ensure.
      override fun createFromParcel(parcel: Parcel) = GroupModel(
        no = parcel.readLong(),
        domainId = parcel.readInt(),
        channelNo = parcel.readLong(),
        email = parcel.readString()!!,
        memberCount = parcel.readInt(),
        name = parcel.readString()!!,
        outerMemberCount = parcel.readInt(),
        tenantId = parcel.readInt(),
        isMember = parcel.readInt() != 0,
        photoHash = parcel.readString()!!,
        photoUrl = parcel.readString()!!,
        type = parcel.readString()!!,
        worksAtType = parcel.readString()!!
      )

      override fun newArray(size: Int): Array<GroupModel?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Fields are written in constructor order, so a new field must be added at the same spot here
   * and in createFromParcel.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(no)
    out.writeInt(domainId)
    out.writeLong(channelNo)
    out.writeString(email)
    out.writeInt(memberCount)
    out.writeString(name)
    out.writeInt(outerMemberCount)
    out.writeInt(tenantId)
    // The Boolean is stored as 1 or 0 because createFromParcel rebuilds it with readInt() != 0.
    out.writeInt(if (isMember) 1 else 0)
    out.writeString(photoHash)
    out.writeString(photoUrl)
    out.writeString(type)
    out.writeString(worksAtType)
  }
}
