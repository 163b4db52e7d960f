/*
 * Asks for runtime permissions through a Fragment's result launcher and suspends until the answer
 * arrives. The launcher callback emits, on a shared flow, whether every permission was granted.
 * hasPermission launches the request and collects that flow, resuming with the value it receives.
 * The launcher is registered at construction, so this helper must be created while the fragment
 * may still register result callbacks.
 */
package webview.capture

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.LoggerFactory

class PermissionHelper(private val fragment: Fragment) {

    companion object {
        private val log = LoggerFactory.getLogger("Common WebView")
    }

    /**
     * There is no replay, so a result is only seen by a collector that is already subscribed when
     * it is emitted.
     */
    private val permissionEvent = MutableSharedFlow<Boolean>()

    private val permissionExceptionHandler = CoroutineExceptionHandler { _, t ->
        log.d(t) { "[Common][Permission] error while get permission" }
    }

    private val requestPermissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        CoroutineScope(Dispatchers.Main + permissionExceptionHandler).launch {
            // This is true only if all entries are granted; an empty result map gives true.
            permissionEvent.emit(permissions.all { it.value })
        }
    }

    suspend fun hasPermission(vararg permissions: String): Boolean {
        var job: Job? = null
        return suspendCancellableCoroutine<Boolean> { cont ->
            val handler = CoroutineExceptionHandler { _, t ->
                log.d(t) { "[Common][Permission] error while get permissions : $permissions" }
                // An error while requesting resolves the wait as not granted.
                cont.resume(false)
            }

            // Requests the permissions and waits for the launcher's result event
            job = CoroutineScope(Dispatchers.Main + handler).launch {
                requestPermissionLauncher.launch(arrayOf(*permissions))
                permissionEvent.collect {
                    it.let(cont::resume)
                }
            }
            // Cancelling the caller also cancels the request coroutine.
            cont.invokeOnCancellation { job?.cancel() }
        }.apply {
            // Once resumed, the collecting coroutine is cancelled so it stops listening for later
            // results.
            job?.cancel()
        }
    }
}
