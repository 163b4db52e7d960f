/*
 * Maps each org unit of a contact list response to a Group.
 */
package com.rennedex.works.feature.contact.api.data

import com.rennedex.works.feature.contact.api.data.response.ContactListResponse

fun ContactListResponse.toGroupList(): ArrayList<Group> {
    return ArrayList(this.orgUnits.map(::Group))
}
