/*
 * Declares the parcelable read-only contact fields (name, localized name, email, phones, photo URL
 * and department) that implementers must expose.
 */
package com.rennedex.works.feature.contact.api.data

import android.os.Parcelable

import com.rennedex.works.feature.contact.api.model.I18nName

interface ContactDetail : Parcelable {
    val name: Name
    val i18nName: I18nName
    val email: String
    val tel: String
    val mobile: String
    val photoUrl: String
    val department: String
}
