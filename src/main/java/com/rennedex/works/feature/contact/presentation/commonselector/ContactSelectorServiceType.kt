/*
 * Selector service kinds, each carrying a title resource id.
 */
package com.rennedex.works.feature.contact.presentation.commonselector

enum class ContactSelectorServiceType(
    val titleResourceId: Int,
) {
    CONTACT_ADD_PUBLIC_MEMBER(2132017228),
    NONE(0),
    ;

    companion object
}
