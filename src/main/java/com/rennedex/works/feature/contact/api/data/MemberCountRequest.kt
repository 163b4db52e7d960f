/*
 * Request body carrying user, org unit and group id lists plus worksAtType under their JSON keys.
 */
package com.rennedex.works.feature.contact.api.data

import com.google.gson.annotations.SerializedName as b_2

data class MemberCountRequest(
  @b_2("userIds")
  private val userIds: MutableList<Long>,
  @b_2("orgUnitIds")
  private val orgUnitIds: MutableList<Long>,
  @b_2("groupIds")
  private val groupIds: MutableList<Long>,
  @b_2("worksAtType")
  private val worksAtType: String
) {
  /**
   * Named arguments make the order here free; each list starts empty and mutable.
   */
  constructor() : this(
    worksAtType = "",
    userIds = mutableListOf(),
    orgUnitIds = mutableListOf(),
    groupIds = mutableListOf<Long>()
  )
}
