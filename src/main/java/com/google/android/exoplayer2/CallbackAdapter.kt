package com.google.android.exoplayer2

import androidx.activity.result.ActivityResultCallback
import com.google.android.exoplayer2.util.ListenerSet

/**
 * The type of target decides which role works: a (Map<String, Boolean>) -> Unit for activity
 * results, an ExoPlayerImpl for listener events.
 */
class CallbackAdapter(private val target: Any) : ListenerSet.Event<Player.Listener>, ActivityResultCallback<Map<String, Boolean>> {

  override fun onActivityResult(result: Map<String, Boolean>) {
    // Type arguments are erased, so this cast checks only that target is a one-argument function.
    @Suppress("UNCHECKED_CAST")
    val action = target as (Map<String, Boolean>) -> Unit
    action(result)
  }

  override fun invoke(listener: Player.Listener) {
    val player = target as ExoPlayerImpl
    listener.onPlayerInfoChanged(player.playerInfo)
  }
}
