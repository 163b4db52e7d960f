/*
 * Filters a shared stream of arbitrary values down to DirectKeyAction items, wrapping each
 * downstream collector so that any other values are silently dropped.
 */
package device.directkey

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import com.rennedex.works.feature.device.direct.DirectKeyAction

internal class DirectKeyActionFlow(
    private val upstream: SharedFlow<Any>,
) : Flow<DirectKeyAction> {
    override suspend fun collect(flowCollector: FlowCollector<DirectKeyAction>) {
        // A SharedFlow never completes, so this suspends until the collecting coroutine is
        // cancelled.
        return upstream.collect(DirectKeyActionCollector(flowCollector))
    }

    private class DirectKeyActionCollector<T>(
        private val downstream: FlowCollector<T>,
    ) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            if (value is DirectKeyAction) {
                downstream.emit(value as T)
            }
        }
    }
}
