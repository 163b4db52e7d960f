package com.google.android.exoplayer2

import androidx.activity.result.ActivityResultCallback

/**
 * Hands a permission request's results to target, a (Map<String, Boolean>) -> Unit.
 */
class CallbackAdapter(private val target: Any) : ActivityResultCallback<Map<String, Boolean>> {

  override fun onActivityResult(result: Map<String, Boolean>) {
    // Type arguments are erased, so this cast checks only that target is a one-argument function.
    @Suppress("UNCHECKED_CAST")
    val action = target as (Map<String, Boolean>) -> Unit
    action(result)
  }
}
