/*
 * Pairs an untyped response object with its expected ktor TypeInfo.
 */
package http.container

import io.ktor.util.reflect.TypeInfo as ResponseType2

data class HttpResponseContainer(
    val expectedType: ResponseType2,
    private val response: Any,
) {
    val rawResponse: Any
        get() = response
}
