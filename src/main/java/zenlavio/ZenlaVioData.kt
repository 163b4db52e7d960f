/*
 * Writes a ZenlaVioData to a Parcel and reads it back in a fixed field order, which
 * createFromParcel must follow exactly. The column count and each string list come first, then the
 * count and values of selectedIndexes, then bothDirection as a presence flag with an optional
 * value. onChange is not written, so a restored instance has it null.
 */
package zenlavio

import android.os.Parcel
import android.os.Parcelable

/**
 * Items, selected indexes and direction shown by a [ZenlaVioView]
 */
data class ZenlaVioData(
  val items: List<List<String>> = ArrayList(),
  val selectedIndexes: List<Int> = ArrayList(),
  val bothDirection: Boolean? = null,
  val onChange: ((ZenlaVioData) -> Unit)? = null
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.apply {
      writeInt(items.size)
      items.forEach {
        writeStringList(it)
      }
      writeInt(selectedIndexes.size)
      selectedIndexes.forEach {
        writeInt(it)
      }
      this.let {
        // Null is written as a single 0, true as 1 then 1, and false as 1 then 0, so the reader
        // can tell all three states apart.
        if (bothDirection == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(if (bothDirection) 1 else 0)
        }
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ZenlaVioData> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): ZenlaVioData {
      val itemCount = parcel.readInt()
      // Entries are kept as read, including null lists
      val items = ArrayList<List<String>?>(itemCount).apply {
        repeat(itemCount) {
          add(parcel.createStringArrayList())
        }
      }
      val selectedCount = parcel.readInt()
      val selectedIndexes = ArrayList<Int>(selectedCount).apply {
        repeat(selectedCount) {
          add(parcel.readInt())
        }
      }
      // The second int is read only when the flag is nonzero, matching the writer's one-int or
      // two-int layout.
      val bothDirection = if (parcel.readInt() == 0) null else parcel.readInt() != 0
      return ZenlaVioData(items as List<List<String>>, selectedIndexes, bothDirection)
    }

    override fun newArray(size: Int): Array<ZenlaVioData?> {
      return arrayOfNulls(size)
    }
  }

}
