/*
 * Builds long-duration Snackbars from a view and a string resource, wraps them in a
 * SnackbarWrapper and then applies a customizer. If creation fails, the error is logged and
 * SnackbarWrapper.empty() is used instead. Callers therefore always get a wrapper, and the
 * customizer still runs on it. The default customizer centers the bar horizontally, recolors it
 * and caps the message text at five lines.
 */
package app.snackbar

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import logging.LoggerFactory

object SnackbarHelper {

    private val log = LoggerFactory.getLogger("Common Core UI")
    /**
     * This is resolved when the object initializes and is used whenever create is called without a
     * customizer.
     */
    private val DEFAULT_CUSTOMIZER: SnackbarCustomizer = DefaultSnackbarCustomizer.getInstance()

    @JvmOverloads
    @JvmStatic
    fun create(view: View, @StringRes messageId: Int, customizer: SnackbarCustomizer = DEFAULT_CUSTOMIZER): SnackbarWrapper {
        var wrapper: SnackbarWrapper
        try {
            wrapper = SnackbarWrapper(
                Snackbar.make(
                    view, view.context.getString(messageId),
                    Snackbar.LENGTH_LONG
                )
            )
        } catch (e: Exception) {
            // Snackbar.make throws IllegalArgumentException when it cannot find a suitable parent
            // for the view, and that case gets its own log message.
            wrapper = if (e is IllegalArgumentException) {
                log.error(e, ParentDestroyedMessage())
                SnackbarWrapper.empty()
            } else {
                // 런타임에서는 삼키도록
                log.error(e, SnackbarFailureMessage())
                SnackbarWrapper.empty()
            }
        }

        // The customizer also runs on an empty wrapper, so each customizer must cope with a
        // wrapper that has no view.
        customizer.customize(wrapper)
        return wrapper
    }

    private class DefaultSnackbarCustomizer : SnackbarCustomizer {

        override fun customize(target: SnackbarWrapper) {
            // Without a view on the wrapper, nothing is customized.
            val snackbarView = target.callback ?: return
            // Only FrameLayout params are adjusted, and OR-ing CENTER_HORIZONTAL keeps any
            // vertical gravity that is already set.
            val layoutParams = snackbarView.layoutParams
            (layoutParams as? FrameLayout.LayoutParams)?.let {
                // 스낵바의 레이아웃 가운데 정렬
                it.gravity = it.gravity or Gravity.CENTER_HORIZONTAL
            }

            val context = snackbarView.context

            // 스낵바 배경 색상 변경
            snackbarView.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.works_snackbar_background
                )
            )
            // 스낵바 텍스트 색상 및 크기 변경
            snackbarView.findViewById<TextView>(R.id.snackbar_text)?.let {
                it.setTextColor(
                    ContextCompat.getColor(
                        snackbarView.context,
                        R.color.works_snackbar_text
                    )
                )
                // The single-argument setter takes sp units.
                it.textSize = 14f
                // Text longer than five lines is cut off.
                it.maxLines = 5
            }

            target.setActionTextColor(ContextCompat.getColor(snackbarView.context, R.color.works_text_00))
        }

        companion object {

            fun getInstance(): DefaultSnackbarCustomizer {
                return INSTANCE
            }

            private val INSTANCE = DefaultSnackbarCustomizer()
        }
    }
}
