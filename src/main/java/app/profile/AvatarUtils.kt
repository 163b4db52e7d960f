package app.profile

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import app.measure.DensityUtils
import java.util.Locale

object AvatarUtils {

    /**
     * Creates a [TextPaint] configured for avatar character rendering.
     *
     * The paint uses anti-aliasing, a 68sp text size (converted to pixels using
     * the current display metrics), and white color.
     */
    fun createTextPaint(context: Context): TextPaint {
        return TextPaint().apply {
            isAntiAlias = true
            textSize = with(DensityUtils) {
                context.spToPx(68f)
            }
            color = Color.WHITE
        }
    }

    /**
     * Picks a deterministic resource ID for the avatar background.
     *
     * The selection is based on the numeric value of [fileName], ensuring the same
     * file name always maps to the same resource.
     */
    fun pickRandomResId(fileName: String): Int {
        // Throws NumberFormatException unless fileName is a decimal integer that fits in a Long,
        // including when it is empty.
        val value = fileName.toLong()
        val drawableList = arrayListOf(
            R.drawable.drawable_1,
            R.drawable.drawable_2,
            R.drawable.drawable_3,
            R.drawable.drawable_4,
            R.drawable.drawable_5
        )
        // Example: value 1000 gives 1000 / 131 = 7, and 7 % 5 = 2, which selects drawable_3.
        return drawableList[(value / 131 % drawableList.size).toInt()]
    }

    /**
     * Returns the first character of [text] uppercased, suitable for avatar display.
     */
    fun capitalizeFirst(text: String): String {
        // Throws on an empty string. Locale.US keeps the result the same regardless of device
        // locale.
        return text.substring(0, 1).uppercase(Locale.US)
    }
}
