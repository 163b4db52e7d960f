/*
 * Converts dp and sp values to pixels using the context's display metrics.
 */
package app.measure

import android.content.Context
import android.util.TypedValue

object DensityUtils {

    @JvmStatic
    fun dpToPx(dpValue: Float, context: Context?): Float {
        // A null context yields 0 rather than throwing, so callers get a zero size.
        if(context==null){
            return 0f
        }
        val r = context.resources
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            r.displayMetrics
        )
    }

    /** Scales by the user's font scale as well as the density. */
    fun Context.spToPx(spValue: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, resources.displayMetrics)
}
