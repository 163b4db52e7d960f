package util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan

/**
 * Text spacing measured in pixels rather than in characters.
 */
object DeviceHandler {
    /** One blank (no-break) character drawn [widthPx] pixels wide. */
    fun fromSdp(context: Context, widthPx: Int): CharSequence = SpannableString("\u00A0").apply {
        val gap = ColorDrawable(Color.TRANSPARENT).apply { setBounds(0, 0, widthPx, 1) }
        setSpan(ImageSpan(gap), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
