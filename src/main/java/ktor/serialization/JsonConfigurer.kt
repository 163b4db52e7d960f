/*
 * Registers a kotlinx.serialization converter for application/json on a Ktor client
 * ContentNegotiation config, using the shared default Json unless the caller passes another.
 */
package ktor.serialization

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import kotlinx.serialization.json.Json

/**
 * JSON Format를 지원하는 Converter 설정 지원
 */
object JsonConfigurer {

    /**
     * Accepts lenient input and special float values such as NaN, always writes default values,
     * and emits compact output.
     */
    private val DefaultJson: Json = Json {
        encodeDefaults = true
        isLenient = true
        allowSpecialFloatingPointValues = true
        allowStructuredMapKeys = true
        prettyPrint = false
        useArrayPolymorphism = false
    }

    fun installJsonConverter(
        contentNegotiationConfig: ContentNegotiation.Config,
        converter: Json = DefaultJson
    ) {
        // 기본 conventer 등록
        contentNegotiationConfig.register(
            ContentType.Application.Json,
            KotlinxSerializationConverter(converter),
        ) {}
    }
}
