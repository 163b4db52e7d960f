package network.client

import kotlinx.coroutines.CoroutineScope

/**
 * An engine's scope together with the name that its call contexts are named after.
 */
internal interface EngineWithName : CoroutineScope {
    val name: String
}
