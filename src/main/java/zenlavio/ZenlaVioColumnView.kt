package zenlavio

import android.content.Context
import android.widget.NumberPicker

/**
 * One column of a [ZenlaVioView]: picks among the strings of items[index], starting at
 * selectedIndexes[index] (0 when there is none).
 */
class ZenlaVioColumnView(
  context: Context,
  val index: Int,
  val zenlaVioData: ZenlaVioData,
  listener: NumberPicker.OnValueChangeListener,
) : NumberPicker(context) {

  init {
    val values = zenlaVioData.items[index]
    displayedValues = null
    minValue = 0
    maxValue = (values.size - 1).coerceAtLeast(0)
    displayedValues = values.toTypedArray().takeIf { it.isNotEmpty() }
    wrapSelectorWheel = false
    descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    value = zenlaVioData.selectedIndexes.getOrNull(index)?.coerceIn(minValue, maxValue) ?: 0
    setOnValueChangedListener(listener)
  }
}
