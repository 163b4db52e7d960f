/*
 * Defines three menu entry kinds, a title row, a button row and a picker, each building its own
 * view binding for a menu style and window. Every kind is Parcelable: nullable Int and Boolean
 * fields go out as a presence flag followed by the value, and each creator reads fields back in
 * exactly the order writeToParcel wrote them. Click and change handlers live in mutable properties
 * that neither the parcel nor equals and hashCode include, so an unparceled copy comes back
 * without them.
 */
package app.menu

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.ui.binding2.ViewBindingBase
import app.ui.menu.PickerMenuItemView
import callbacks.MenuCallbacks
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle
import menu.MenuButtonsView
import menu.MenuTitleView
import ui.menu.MenuItemView

sealed class MenuItem2 : Parcelable {
	/**
	 * Title ignores windowIndex and callbacks, Buttons passes only callbacks on, and ItemPicker
	 * uses both.
	 */
	abstract fun createView(context: Context, windowIndex: Int, menuStyle: CommonMenuStyle, callbacks: MenuCallbacks): ViewBindingBase
	
	class Title(
		val title: String?,
		val titleResourceId: Int?,
		val accessoryResourceId: Int?,
		val accessoryTint: Int?,
	) : MenuItem2() {
		/**
		 * Builds a Title with every field null.
		 */
		constructor() : this(null, null, null, null)
		
		/**
		 * Not written to the parcel and not compared in equals, so it must be set again on any
		 * copy created by TitleCreator.
		 */
		var onAccessoryButtonClick: ((sender: CommonMenuSender) -> Unit)? = null
		
		/**
		 * Because this when is used as an expression over the enum, adding a CommonMenuStyle value
		 * stops it compiling until a branch is added here.
		 */
		override fun createView(context: Context, windowIndex: Int, menuStyle: CommonMenuStyle, callbacks: MenuCallbacks): ViewBindingBase = when (menuStyle) {
			CommonMenuStyle.BOTTOM_SHEET -> MenuTitleView(context, this)
			CommonMenuStyle.CONTEXT_MENU -> MenuItemView(context, this)
		}
		
		class TitleCreator : Parcelable.Creator<Title> {
			/**
			 * Reads the title string, then three flag/value pairs; for example title then 1, 7, 0,
			 * 0 gives titleResourceId 7 with accessoryResourceId and accessoryTint null.
			 */
			override fun createFromParcel(parcel: Parcel) = Title(
				title = parcel.readString(),
				titleResourceId = if (parcel.readInt() != 0) parcel.readInt() else null,
				accessoryResourceId = if (parcel.readInt() != 0) parcel.readInt() else null,
				accessoryTint = if (parcel.readInt() != 0) parcel.readInt() else null,
			)
			
			override fun newArray(size: Int) = arrayOfNulls<Title?>(size)
		}
		
		override fun describeContents(): Int = 0
		
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Title) return false
			
			if (title != other.title) return false
			if (titleResourceId != other.titleResourceId) return false
			if (accessoryResourceId != other.accessoryResourceId) return false
			if (accessoryTint != other.accessoryTint) return false
			
			return true
		}
		
		/**
		 * A null field's hashCode is 0, so absent values still fold into the 31-based combination
		 * consistently with equals.
		 */
		override fun hashCode(): Int {
			var result = title.hashCode()
			result = 31 * result + titleResourceId.hashCode()
			result = 31 * result + accessoryResourceId.hashCode()
			result = 31 * result + accessoryTint.hashCode()
			return result
		}
		
		override fun toString() = "Title(title=$title, titleResourceId=$titleResourceId, accessoryResourceId=$accessoryResourceId, accessoryTint=$accessoryTint)"
		
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(title)
			
			// The let only scopes the value; a null id writes the single flag 0, a present one
			// writes 1 and then the id.
			titleResourceId.let {
				dest.writeInt(it?.let { 1 } ?: 0)
				it?.let(dest::writeInt)
			}
			
			accessoryResourceId.let {
				dest.writeInt(it?.let { 1 } ?: 0)
				it?.let(dest::writeInt)
			}
			
			accessoryTint.let {
				dest.writeInt(it?.let { 1 } ?: 0)
				it?.let(dest::writeInt)
			}
		}
		
		companion object {
			@JvmField
			val CREATOR = TitleCreator()
		}
	}
	
	class Buttons(private val isExist: Boolean?) : MenuItem2() {
		constructor() : this(null)
		/**
		 * Leaves isExist null; because the handler setters are private, only this constructor can
		 * attach them.
		 */
		constructor(onCancelClick: (() -> Unit)?, onConfirmClick: (() -> Unit)?) : this(null) {
			this.onCancelClick = onCancelClick
			this.onConfirmClick = onConfirmClick
		}
		
		var onCancelClick: (() -> Unit)? = null
			private set
		var onConfirmClick: (() -> Unit)? = null
			private set
		
		/**
		 * menuStyle and windowIndex are not used, so buttons render the same view in both styles.
		 */
		override fun createView(context: Context, windowIndex: Int, menuStyle: CommonMenuStyle, callbacks: MenuCallbacks): ViewBindingBase = MenuButtonsView(
			context = context,
			menuItem = this,
			callbacks = callbacks,
		)
		
		class ButtonsCreator : Parcelable.Creator<Buttons> {
			// A flag of 0 gives null; otherwise the next int decides, so 1, 0 gives false and 1, 1
			// gives true.
			override fun createFromParcel(parcel: Parcel) = Buttons(
				isExist = if (parcel.readInt() != 0) {
					parcel.readInt() != 0
				} else {
					null
				},
			)
			
			override fun newArray(size: Int) = arrayOfNulls<Buttons?>(size)
		}
		
		override fun describeContents(): Int = 0
		
		/**
		 * Handlers are not compared, so two Buttons built with different callbacks but the same
		 * isExist are equal.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Buttons) return false
			
			if (isExist != other.isExist) return false
			
			return true
		}
		
		override fun hashCode() = isExist.hashCode()
		
		override fun toString() = "Buttons(isExist=$isExist)"
		
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeInt(isExist?.let { 1 } ?: 0)
			isExist?.let { exist -> dest.writeInt(if (exist) 1 else 0) }
		}
		
		companion object {
			@JvmField
			val CREATOR = ButtonsCreator()
		}
	}
	
	class ItemPicker : MenuItem2 {
		val items: List<List<String>>
		val selectedIndexes: List<Int>
		private val bothDirection: Boolean?
		
		constructor(items: List<List<String>>, selectedIndexes: List<Int>, bothDirection: Boolean?) : super() {
			this.items = items
			this.selectedIndexes = selectedIndexes
			this.bothDirection = bothDirection
		}
		
		/**
		 * Leaves bothDirection null; the change handler is stored but never parceled.
		 */
		constructor(items: ArrayList<List<String>>, selectedIndexes: ArrayList<Int>, onItemChange: (ItemPicker) -> Unit) : this(items, selectedIndexes, null) {
			this.onItemChange = onItemChange
		}
		
		constructor() : this(ArrayList(), ArrayList(), null)
		
		var onItemChange: ((ItemPicker) -> Unit)? = null
		
		override fun createView(context: Context, windowIndex: Int, menuStyle: CommonMenuStyle, callbacks: MenuCallbacks): ViewBindingBase = PickerMenuItemView(context, windowIndex, this, callbacks)
		
		class ItemPickerCreator : Parcelable.Creator<ItemPicker> {
			override fun createFromParcel(parcel: Parcel): ItemPicker {
				return ItemPicker(
					items = ArrayList<List<String>>().apply {
						// Reads the outer count, then one string list per entry; the !! throws if
						// a slot holds a null list.
						repeat(parcel.readInt()) {
							add(parcel.createStringArrayList()!!)
						}
					},
					selectedIndexes = ArrayList<Int>().apply {
						repeat(parcel.readInt()) {
							add(parcel.readInt())
						}
					},
					bothDirection = if (parcel.readInt() != 0) {
						parcel.readInt() != 0
					} else {
						null
					},
				)
			}
			
			override fun newArray(size: Int) = arrayOfNulls<ItemPicker?>(size)
		}
		
		override fun describeContents(): Int = 0
		
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is ItemPicker) return false
			
			if (items != other.items) return false
			if (selectedIndexes != other.selectedIndexes) return false
			if (bothDirection != other.bothDirection) return false
			
			return true
		}
		
		override fun hashCode(): Int {
			var result = items.hashCode()
			result = 31 * result + selectedIndexes.hashCode()
			result = 31 * result + bothDirection.hashCode()
			return result
		}
		
		override fun toString() = "ItemPicker(items=$items, selectedIndexes=$selectedIndexes, bothDirection=$bothDirection)"
		
		override fun writeToParcel(dest: Parcel, flags: Int) {
			// Layout is outer size, each string list, index count, each index, then the
			// bothDirection flag and value; for example items [[a, b]], selectedIndexes [1] and
			// null bothDirection write 1, the list, 1, 1, 0.
			dest.writeInt(items.size)
			items.forEach { item ->
				dest.writeStringList(item)
			}
			
			dest.writeInt(selectedIndexes.size)
			selectedIndexes.forEach { selectedIndex ->
				dest.writeInt(selectedIndex)
			}
			
			dest.writeInt(bothDirection?.let { 1 } ?: 0)
			bothDirection?.let { bothDirection -> dest.writeInt(if (bothDirection) 1 else 0) }
		}
		
		companion object {
			@JvmField
			val CREATOR = ItemPickerCreator()
		}
	}
}
