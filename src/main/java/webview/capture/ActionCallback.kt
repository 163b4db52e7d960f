package webview.capture

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Adapts a plain lambda to ActivityResultCallback so results can be handled inline.
 */
class ActionCallback(private val action: (result: ActivityResult) -> Unit) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        action(result)
    }
}
