package app.intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [repeatOnStarted] in [lifecycleScope] each time this [LifecycleOwner] reaches the STARTED state,
 * cancelling it when the lifecycle drops below STARTED.
 */
fun LifecycleOwner.repeatOnStarted(repeatOnStarted: suspend CoroutineScope.() -> Unit) {
  lifecycleScope.launch {
    // repeatOnLifecycle suspends until the lifecycle is DESTROYED, so this launched coroutine
    // lives as long as the owner.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, repeatOnStarted)
  }
}
