/*
 * Holds an optional dimension resource id for a bottom sheet's maximum height and resolves it to
 * pixels, falling back to R.dimen.bottom_sheet_max_height when no id is set.
 */
package app.menu

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

class BottomSheetMaxHeight(
	private val maxHeightResId: Int? = null,
) : Parcelable {
	
	/**
	 * getDimension yields pixels as a Float and toInt truncates, so 320.7 becomes 320.
	 */
	fun resolveMaxHeight(context: Context): Int = context.resources.getDimension(maxHeightResId ?: R.dimen.bottom_sheet_max_height).toInt()
	
	class MaxHeightCreator : Parcelable.Creator<BottomSheetMaxHeight> {
		override fun createFromParcel(parcel: Parcel) = BottomSheetMaxHeight(
			maxHeightResId = if (parcel.readInt() != 0) parcel.readInt() else null,
		)
		
		override fun newArray(size: Int) = arrayOfNulls<BottomSheetMaxHeight?>(size)
	}
	
	override fun describeContents(): Int = 0
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is BottomSheetMaxHeight) return false
		
		if (maxHeightResId != other.maxHeightResId) return false
		
		return true
	}
	
	override fun hashCode() = maxHeightResId.hashCode()
	
	override fun toString() = "BottomSheetMaxHeight(maxHeightResId=$maxHeightResId)"
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		// A null id writes only 0; id 5 writes 1 then 5, which createFromParcel reads back in the
		// same order.
		dest.writeInt(maxHeightResId?.let { 1 } ?: 0)
		maxHeightResId?.let(dest::writeInt)
	}
	
	companion object {
		@JvmField
		val CREATOR = MaxHeightCreator()
	}
}
