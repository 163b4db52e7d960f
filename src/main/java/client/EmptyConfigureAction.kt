/*
 * No-op configure action that ConfigurableClientConfig starts with as its custom step.
 */
package client

import io.ktor.client.HttpClientConfig

object EmptyConfigureAction : (HttpClientConfig<*>) -> Unit {
    override fun invoke(httpClientConfig: HttpClientConfig<*>) { }
}
