/*
 * Builds a horizontal row of picker columns from a ZenlaVioData, one ZenlaVioColumnView per inner
 * list. Each column gets its index, the shared data and a new ZenlaVioListener bound to this view.
 * When bothDirection is set, an arrow icon is placed between neighbouring columns, so three lists
 * give three columns and two icons. All children are created with the themed context.
 */
package zenlavio

import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat

class ZenlaVioView(context: Context, zenlaVioData: ZenlaVioData) : LinearLayout(context) {
  private val pickerViewContext = ContextThemeWrapper(context, R.style.Theme_MessageDialApp)

  init {
    val textPickerLayoutList = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    // Weight 1 on every column splits the leftover width evenly among them.
    textPickerLayoutList.weight = 1f
    val iconLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    iconLayoutParams.gravity = Gravity.CENTER
    val lastIndex = zenlaVioData.items.size
    for (index in 0 until lastIndex) {
      addView(ZenlaVioColumnView(pickerViewContext, index, zenlaVioData, ZenlaVioListener(this)), textPickerLayoutList)
      // No icon follows the last column, so icons appear only between columns.
      if (zenlaVioData.bothDirection != null && index != zenlaVioData.items.size - 1) {
        val directionalIcon = zenlaVioData.bothDirection.let {
          val id = if (it) R.drawable.baseline_keyboard_double_arrow_down_24 else R.drawable.baseline_keyboard_double_arrow_up_24
          ImageView(pickerViewContext).apply {
            setImageDrawable(
              pickerViewContext?.let { themedContext ->
                ContextCompat.getDrawable(themedContext, id)
              }?.apply {
                val primaryTextColor = ContextCompat.getColor(
                  pickerViewContext!!,
                  R.color.sky_blue_2
                )
                // mutate gives this drawable its own state, so the tint does not reach other
                // drawables loaded from the same resource.
                mutate().apply {
                  setTint(primaryTextColor)
                  setTintMode(PorterDuff.Mode.SRC_IN)
                }
              },
            )
          }
        }
        addView(directionalIcon, iconLayoutParams)
      }
    }
  }
}
