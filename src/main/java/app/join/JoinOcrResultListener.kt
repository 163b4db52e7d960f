/*
 * Forwards a successful OCR activity result to the join view model, reading the OcrResponse from
 * the "ocr_response" extra.
 */
package app.join

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.intent.IntentExtrasKt
import app.ocr.model.OcrResponse
import com.belmevik.workslogin.ui.join.JoinFragment

class JoinOcrResultListener constructor(private val joinFragment: JoinFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Cancelled results or ones without data are dropped, so nothing is sent to the view
        // model, not even null.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            result.data?.run {
                val findContactResponse = IntentExtrasKt.getSerializableExtraCompat(this, "ocr_response", OcrResponse::class.java)
                joinFragment.viewModel.sendContactResponse(findContactResponse)
            }
        }
    }
}
