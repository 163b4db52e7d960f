package network.client

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import java.io.Closeable

/**
 * HTTP client engine that runs its requests in its own coroutine scope.
 */
public interface HttpClientEngine : CoroutineScope, Closeable {
    public val plugins: Set<ClientPlugin<*>>

    /**
     * Executes [request] with this engine.
     */
    public suspend fun execute(request: cc.f_2): cc.h_2

    public val config: Wb.c_2

    public fun addRequestInterceptor(interceptor: Sb.e_2)

    internal object EngineHelper {
        /**
         * Runs [execute] for [data] in a call context created from the request's job.
         * Throws [InactiveEngineException] if the engine's job is not active.
         */
        internal suspend fun HttpClientEngine.executeWithinCallContext(
            data: cc.f_2
        ): cc.h_2 {
            val callContext = data.d()

            val mergedContext = createCallContext(this, callContext)

            // The merged context is also stored as a CallContextElement so code running inside
            // execute can look it up.
            val result = async(mergedContext + CallContextElement(mergedContext)) {
                // This checks the engine's own job, not the async coroutine's, so a closed engine
                // rejects every new call.
                if (this@executeWithinCallContext.coroutineContext[Job]?.isActive != true) {
                    throw InactiveEngineException()
                }
                execute(data)
            }
            // await rethrows whatever execute or the inactive check threw.
            return result.await()
        }
    }
}
