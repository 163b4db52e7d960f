/*
 * Wraps a selectable contact entry for the common selector and makes it Parcelable by hand.
 * writeToParcel writes the Selectee, the icon resource, the selectable flag and the status list in
 * that order, and CREATOR reads them back in the same order, so adding or reordering a field means
 * changing both together.
 */
package com.rennedex.works.feature.contact.ui.commonselector.selection.model

import android.os.Parcel
import android.os.Parcelable
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey
import selectable.SelectableContact

data class CommonContactModel(
    override val selectee: Selectee,
    val listIconResource: Int,
    override val isSelectable: Boolean,
    val profileStatuses: List<String>,
) : SelectableContact, Parcelable {
    /**
     * Identity comes entirely from the selectee, so two models with the same selectee key count as
     * the same contact.
     */
    override val uniqueKey: UniqueKey
        get() = selectee.uniqueKey

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        selectee.writeToParcel(dest, flags)
        dest.writeInt(listIconResource)
        // The Boolean travels as an Int, 1 or 0, and createFromParcel turns any non-zero value
        // back into true.
        dest.writeInt(if (isSelectable) 1 else 0)
        dest.writeStringList(profileStatuses)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommonContactModel> {
            override fun createFromParcel(source: Parcel): CommonContactModel {
                return CommonContactModel(
                    Selectee.CREATOR.createFromParcel(source),
                    source.readInt(),
                    source.readInt() != 0,
                    source.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<CommonContactModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
