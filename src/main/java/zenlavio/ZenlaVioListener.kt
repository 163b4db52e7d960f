package zenlavio

import android.widget.NumberPicker
import androidx.core.view.children

/**
 * Hands the data's onChange the selection of every column of [view] after one of them changed.
 */
class ZenlaVioListener(private val view: ZenlaVioView) : NumberPicker.OnValueChangeListener {
  override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
    val column = picker as? ZenlaVioColumnView ?: return
    val selected = view.children.filterIsInstance<ZenlaVioColumnView>().map { it.value }.toList()
    column.zenlaVioData.onChange?.invoke(column.zenlaVioData.copy(selectedIndexes = selected))
  }
}
