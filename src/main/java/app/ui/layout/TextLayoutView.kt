/*
 * ConstraintLayout subclass that reads its main text from styled attributes at construction and
 * exposes an inflater and an optional layout reference.
 */
package app.ui.layout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ui.resources.AttrIds

@SuppressLint("CustomViewStyleable")
open class TextLayoutView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var layout: ConstraintLayout? = null

    var inflater: LayoutInflater = LayoutInflater.from(context)

    var mainText: String? = null

    init {

        // Reads AttrIds.ATTR_IDS with no default style; index 2 gives mainText, which stays null
        // if the attribute is absent.
        context.obtainStyledAttributes(
            attrs,
            AttrIds.ATTR_IDS,
            0,
            0
        ).run {

            try {
                // 2번 속성: 메인 텍스트
                mainText = getString(2)

            } finally {
                // Recycling in finally releases the TypedArray even when reading throws.
                recycle()
            }
        }
    }


    public final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }
}
