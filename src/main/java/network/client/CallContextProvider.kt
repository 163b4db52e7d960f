/*
 * Builds a fresh coroutine context for each call from the engine's context, a new supervisor job
 * and a handler that swallows uncaught exceptions.
 */
package network.client

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineName
import kotlin.coroutines.CoroutineContext

internal class CallContextProvider(
    private val engine: EngineWithName
) : () -> CoroutineContext {

    override fun invoke(): CoroutineContext {
        val requestJob = SupervisorJob()
        return (requestJob + CoroutineExceptionHandler { _, _ -> }) +
                engine.coroutineContext +
                CoroutineName("${engine.name}-context")
    }
}
