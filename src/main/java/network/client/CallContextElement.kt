package network.client

import kotlin.coroutines.CoroutineContext

internal class CallContextElement(
    val callContext: CoroutineContext,
) : CoroutineContext.Element {

    /**
     * The companion object is the key, so context[CallContextElement] returns this element.
     */
    companion object : CoroutineContext.Key<CallContextElement>

    /**
     * A [CoroutineContext.Key] that identifies this element in a [CoroutineContext].
     */
    override val key: CoroutineContext.Key<CallContextElement>
        get() = CallContextElement
}
