package selector

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Result of the screen that the selection was handed to (the new channel's settings): once it
 * succeeds the selector is done too; a cancel leaves the selector open.
 */
class ContactResultHandler(private val handler: DeviceHandler) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            handler.onSelectionConfirmed()
        }
    }
}
