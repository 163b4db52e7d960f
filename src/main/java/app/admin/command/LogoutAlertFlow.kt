/*
 * Turns a StateFlow of untyped values into a Flow that forwards only null and LogoutAlertType
 * values and drops everything else. Each collect wraps the downstream collector in a fresh
 * filtering collector, and like any StateFlow collection it never completes normally.
 */
package app.admin.command

import com.rennedex.works.feature.admin.command.logout.LogoutAlertType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class LogoutAlertFlow(private val upstream: StateFlow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(
        StateFlowCollector(
            collector
        )
    )

    // Passes on only nulls and LogoutAlertType values.
    class StateFlowCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            if (value == null || value is LogoutAlertType) {
                collector.emit(value)
            }
        }
    }
}
