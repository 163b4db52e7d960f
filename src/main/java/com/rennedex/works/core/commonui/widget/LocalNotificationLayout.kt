/*
 * Shows a notification banner that appears with a title and closes either by a call or by a
 * sideways swipe. show resets the content's position and opacity and marks it shown. dismiss, and
 * a swipe released past 20% of the content width, clear that flag, hide the content with or
 * without animation and tell the listener. The shown flag makes the listener hear only once about
 * each shown notification, whichever path closes it. The touch position stored on ACTION_DOWN is
 * reused by the later MOVE and UP events.
 */
package com.rennedex.works.core.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.rennedex.works.core.commonui.R
import kotlin.math.abs
import notice.layout.ContentHideAnimatorListener
import app.searchbar.LocalNotificationClickListener

/**
 * 로컬 알림을 나타내기 위한 뷰
 */
class LocalNotificationLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs, 0, 0) {

    companion object

    interface OnLocalNotificationListener {
        /**
         * 알림이 닫힐 때 호출된다.
         * @param userAction 사용자 동작 여부
         */
        fun onDismiss(userAction: Boolean)
    }

    /**
     * The view returned by inflating the content layout into this layout at construction; the init
     * block hides it and looks up the title and close button inside it.
     */
    internal val contentLayout: View = inflate(context, R.layout.local_notification_content, this)
    private val titleText: TextView
    private val closeButton: View
    private var listener: OnLocalNotificationListener? = null
    /**
     * Raw screen X of the last ACTION_DOWN; ACTION_MOVE offsets the content by the distance from
     * it.
     */
    private var downX = 0f
    private var contentWidth = 0
    /**
     * Swipe limits in pixels, recomputed on every ACTION_DOWN from the content width.
     */
    private var minThreshold = 0
    private var maxThreshold = 0
    /**
     * True from show until the first dismissal.
     */
    private var shown = false

    init {
        // onDraw가 호출되도록 한다.
        setWillNotDraw(false)

        // 처음엔 숨김
        contentLayout.visibility = GONE

        titleText = contentLayout.findViewById(R.id.title)
        closeButton = contentLayout.findViewById(R.id.close_button)
        closeButton.setOnClickListener(LocalNotificationClickListener(this))
    }

    fun setOnLocalNotificationListener(listener: OnLocalNotificationListener?) {
        this.listener = listener
    }

    /**
     * Shows the notification with the given title, back in place and fully opaque.
     */
    fun show(title: CharSequence) {
        titleText.text = title
        contentLayout.translationX = 0f
        contentLayout.translationY = 0f
        contentLayout.alpha = 1f
        contentLayout.visibility = VISIBLE
        shown = true
    }

    /**
     * Slides a shown notification up by its own height when animate is true, or hides it at once
     * otherwise; userAction reaches the listener unchanged.
     */
    fun dismiss(userAction: Boolean, animate: Boolean) {
        if (!shown) {
            return // 이미 숨겨진 상태
        }

        // Cleared before the listener runs, so a dismiss call made from inside onDismiss returns
        // early.
        shown = false

        if (animate) {
            contentLayout.animate()
                .withLayer()
                .translationY((contentLayout.height * -1).toFloat())
                .setListener(object : ContentHideAnimatorListener() {
                    override val notificationLayout = this@LocalNotificationLayout
                })
        } else {
            contentLayout.visibility = GONE
        }

        listener?.onDismiss(userAction)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                contentWidth = contentLayout.width

                // Example: a 500 px wide content gives delta 100, so minThreshold is -100 and
                // maxThreshold is 600.
                val delta = contentWidth * 0.2f
                minThreshold = -delta.toInt()
                maxThreshold = contentWidth + delta.toInt()

                return true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // With those numbers, a release at x = -150 closes the banner to the left, and a
                // release at x = 120 closes it to the right because 120 + 500 > 600.
                val x = contentLayout.x
                if (x < minThreshold) {
                    contentLayout.animate()
                        .withLayer()
                        .translationX((contentWidth * -1).toFloat())
                        .alpha(0f)
                        .setListener(object : ContentHideAnimatorListener() {
                            override val notificationLayout = this@LocalNotificationLayout
                        })

                    // As in dismiss, the listener fires once per shown notification.
                    if (shown) {
                        shown = false
                        listener?.onDismiss(true)
                    }

                } else if (x + contentWidth > maxThreshold) {
                    contentLayout.animate()
                        .withLayer()
                        .translationX((contentWidth * 2).toFloat())
                        .alpha(0f)
                        .setListener(object : ContentHideAnimatorListener() {
                            override val notificationLayout = this@LocalNotificationLayout
                        })

                    if (shown) {
                        shown = false
                        listener?.onDismiss(true)
                    }
                } else {
                    // Within both limits the content springs back to its resting place at full
                    // opacity, with no hide listener.
                    contentLayout.animate()
                        .withLayer()
                        .translationX(0f)
                        .alpha(1f)
                        .setListener(null)
                }

                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.rawX - downX
                contentLayout.x = x

                // Opacity falls with drag distance: 250 px on a 500 px content gives 1 - 250/500 =
                // 0.5, and 500 px or more gives 0.
                val alpha = 1f - abs(contentLayout.x) / contentWidth
                contentLayout.alpha = alpha.coerceIn(0f, 1f) // in range 0~1

                return true
            }
        }

        // Any other action gets the default FrameLayout handling.
        return super.onTouchEvent(event)
    }
}
