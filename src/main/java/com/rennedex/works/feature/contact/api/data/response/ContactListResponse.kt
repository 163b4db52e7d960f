/*
 * Holds one contact-list reply parsed by Gson: a total count, the organization name, an invite
 * URL, a parent and a current org unit, a list of users, a list of org units and a list of users
 * with no org unit, plus two display flags. Every property can be read from outside but set only
 * inside the class, so Gson fills the fields by reflection. Because the class has a no-arg
 * constructor, keys missing from the JSON keep the initializers. equals and hashCode both cover
 * all eleven fields, including the private domainUserCount, so two replies compare by value.
 */
package com.rennedex.works.feature.contact.api.data.response

import com.google.gson.annotations.SerializedName

class ContactListResponse {

    @SerializedName("totalLength")
    var totalLength : Int = 0
        private set

    @SerializedName("organizationName")
    var enterpriseName : String = ""
        private set

    @SerializedName("inviteUrl")
    var inviteUrl : String = ""
        private set

    /**
     * Starts as an all-zero GroupResponse from its no-arg constructor, so the property holds an
     * object even when the parentOrgUnit key is absent.
     */
    @SerializedName("parentOrgUnit")
    var parentGroup : GroupResponse = GroupResponse()
        private set

    @SerializedName("currentOrgUnit")
    var currentGroup : GroupResponse = GroupResponse()
        private set

    /**
     * Starts as an empty list, so isSingleOrgUnitWithoutContacts sees no contacts when the users
     * key is absent.
     */
    @SerializedName("users")
    var contactList : List<DomainContactResponse> = ArrayList()
        private set

    @SerializedName("orgUnits")
    var orgUnits : List<GroupResponse> = ArrayList()
        private set

    @SerializedName("noOrgUnitUsers")
    var noGroupContactList : List<DomainContactResponse> = ArrayList()
        private set

    // 도메인의 전체 사용자 수
    @SerializedName("domainUserCount")
    private var domainUserCount : Int = 0

    // 추가 직원 카운팅 여부
    @SerializedName("displayAdditionalMemberCount")
    var isDisplayAdditionalMemberCount : Boolean = false
        private set

    @SerializedName("displayLeaveOfAbsenceMemberCount")
    var isDisplayLeaveOfAbsenceMemberCount : Boolean = false
        private set

    // True when the id is 0, there are no direct contacts and exactly one org unit
    fun isSingleOrgUnitWithoutContacts(id : Long) : Boolean {
        // Example: id 0 with an empty users list and one org unit gives true. Two org units, or id
        // 5, gives false.
        if (id == 0L &&
            contactList.isEmpty() &&
            orgUnits.size == 1) {
            return true
        }
        return false
    }

    /**
     * Stops at the first field that differs. Lists compare element by element, and GroupResponse
     * and DomainContactResponse are data classes, so nested values compare by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactListResponse) return false
        if (totalLength != other.totalLength) return false
        if (enterpriseName != other.enterpriseName) return false
        if (inviteUrl != other.inviteUrl) return false
        if (parentGroup != other.parentGroup) return false
        if (currentGroup != other.currentGroup) return false
        if (contactList != other.contactList) return false
        if (orgUnits != other.orgUnits) return false
        if (noGroupContactList != other.noGroupContactList) return false
        if (domainUserCount != other.domainUserCount) return false
        if (isDisplayAdditionalMemberCount != other.isDisplayAdditionalMemberCount) return false
        return isDisplayLeaveOfAbsenceMemberCount == other.isDisplayLeaveOfAbsenceMemberCount
    }

    override fun hashCode(): Int {
        // Folds the same fields as equals, in the same order, with the usual multiply-by-31 step,
        // so equal objects give equal hashes. For example, totalLength 3 starts result at 3, and
        // the next step gives 93 plus the hash of enterpriseName.
        var result = totalLength.hashCode()
        result = 31 * result + enterpriseName.hashCode()
        result = 31 * result + inviteUrl.hashCode()
        result = 31 * result + parentGroup.hashCode()
        result = 31 * result + currentGroup.hashCode()
        result = 31 * result + contactList.hashCode()
        result = 31 * result + orgUnits.hashCode()
        result = 31 * result + noGroupContactList.hashCode()
        result = 31 * result + domainUserCount.hashCode()
        result = 31 * result + isDisplayAdditionalMemberCount.hashCode()
        result = 31 * result + isDisplayLeaveOfAbsenceMemberCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "ContactListResponse(totalLength=$totalLength, enterpriseName=$enterpriseName, inviteUrl=$inviteUrl, parentGroup=$parentGroup, currentGroup=$currentGroup, contactList=$contactList, orgUnits=$orgUnits, noGroupContactList=$noGroupContactList, domainUserCount=$domainUserCount, isDisplayAdditionalMemberCount=$isDisplayAdditionalMemberCount, isDisplayLeaveOfAbsenceMemberCount=$isDisplayLeaveOfAbsenceMemberCount)"
    }
}
