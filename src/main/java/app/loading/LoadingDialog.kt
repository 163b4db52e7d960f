/*
 * Turns an AppCompatDialog with a transparent window, a text view and a Lottie animation into a
 * loading indicator the user can cancel. The dialog and both views are created once, at
 * construction. show() sets the message, starts the animation and shows the dialog. hide() stops
 * the animation and dismisses the dialog only if it is showing.
 */
package app.loading

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView

/**
 * 로딩 다이얼로그 클래스
 *
 * @param context 다이얼로그를 표시할 Context
 */
class LoadingDialog(private val context: Context) {

    /**
     * 로딩 다이얼로그 초기화
     */
    private val dialog = AppCompatDialog(context, 0).apply {
        setCancelable(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_loading)
    }

    /**
     * 로딩 메시지 TextView
     */
    private val message: AppCompatTextView? = dialog.findViewById(R.id.loading_indicator_text)

    /**
     * 로딩 애니메이션 LottieAnimationView
     */
    private val animation: LottieAnimationView? =
        dialog.findViewById(R.id.loading_indicator_animation)

    /**
     * 로딩 다이얼로그를 숨기는 함수
     */
    fun hide() {
        // A finishing Activity makes this a no-op, and show() does the same; a context that is not
        // an Activity always passes the check.
        if ((context as? Activity)?.isFinishing == true) return

        if (dialog.isShowing) {
            animation?.cancelAnimation()
            dialog.dismiss()
        }
    }

    /**
     * 로딩 다이얼로그를 보여주는 함수
     */
    fun show() {
        val loadingMessage = context.resources.getString(R.string.loading_message)
        if ((context as? Activity)?.isFinishing == true) return

        message?.text = loadingMessage
        animation?.playAnimation()
        dialog.show()
    }
}
