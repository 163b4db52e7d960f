/*
 * Adapts a Kotlin function to the Consumer interface by calling it with each accepted value.
 */
package app.ui.click

import app.consumer.ConsumedValue
import app.consumer.Consumer

internal class FunctionConsumer(private val function: (ConsumedValue) -> Unit) : Consumer {

    override fun accept(t: ConsumedValue) {
        function(t)
    }
}
