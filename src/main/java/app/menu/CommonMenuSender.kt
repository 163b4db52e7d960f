/*
 * Wraps the View a menu is shown from so it can travel as a Parcelable, with equality and hashing
 * taken from that view alone. It writes the view with writeValue, and the creator reads it back
 * with readValue.
 */
package app.menu

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * [CommonMenuSender]은 메뉴를 보여주는 주체를 나타낼 때 사용한다.
 */
class CommonMenuSender(val anchorView: View) : Parcelable {
	class CommonMenuSenderCreator : Parcelable.Creator<CommonMenuSender> {
		/**
		 * The cast to non-null View throws if the value read is null or not a View.
		 */
		override fun createFromParcel(parcel: Parcel) = CommonMenuSender(parcel.readValue(CommonMenuSender::class.java.classLoader) as View)
		override fun newArray(size: Int) = arrayOfNulls<CommonMenuSender?>(size)
	}
	
	override fun describeContents(): Int = 0
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CommonMenuSender) return false
		
		if (anchorView != other.anchorView) return false
		
		return true
	}
	
	override fun hashCode() = anchorView.hashCode()
	
	override fun toString() = "CommonMenuSender(anchorView=$anchorView)"
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeValue(anchorView)
	}
	
	companion object {
		@JvmField
		val CREATOR = CommonMenuSenderCreator()
	}
}
