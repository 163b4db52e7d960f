/*
 * Makes JSON decoding tolerant: it accepts lenient syntax, skips unknown keys and coerces invalid
 * values to property defaults.
 */
package client

import kotlinx.serialization.json.JsonBuilder

object JsonSettingsConfigurator : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.run {
            isLenient = true
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }
}
