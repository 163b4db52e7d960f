/*
 * Registers a JSON converter for content negotiation, built from a Json instance that
 * JsonSettingsConfigurator sets up.
 */
package client

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

object JsonContentInstaller : (ContentNegotiation.Config) -> Unit {
    override fun invoke(config: ContentNegotiation.Config) {
        config.json(Json(builderAction = JsonSettingsConfigurator))
    }
}
