/*
 * Turns a SharedFlow of untyped values into a Flow that forwards only LoginLogoutEvent instances
 * and drops nulls and other types. Each collect subscribes upstream through a fresh filtering
 * collector, so filtering is done for each subscriber.
 */
package app.login.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

internal class LoginLogoutFlow(private val upstream: SharedFlow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(
        LoginLogoutCollector(
            collector
        )
    )

    // Passes on only LoginLogoutEvent values.
    class LoginLogoutCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            if (value is LoginLogoutEvent) {
                collector.emit(value)
            }
        }
    }
}
