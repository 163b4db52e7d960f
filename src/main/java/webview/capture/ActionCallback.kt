package webview.capture

import result.ActionResult
import result.ResultCallback

/**
 * Adapts a plain lambda to ResultCallback so results can be handled inline.
 */
class ActionCallback(private val action: (result: ActionResult) -> Unit) : ResultCallback<ActionResult> {
    override fun onResult(result: ActionResult) {
        action(result)
    }
}
