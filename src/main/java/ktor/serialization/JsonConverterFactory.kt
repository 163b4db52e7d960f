package ktor.serialization

import io.ktor.serialization.kotlinx.KotlinxSerializationExtension
import io.ktor.serialization.kotlinx.KotlinxSerializationExtensionProvider

import kotlinx.serialization.SerialFormat
import kotlinx.serialization.json.Json

class JsonConverterFactory : KotlinxSerializationExtensionProvider {
    /**
     * Construct a data converter factory for the given [format], or null if it's not supported.
     */
    override fun extension(format: SerialFormat): KotlinxSerializationExtension? {
        return when(format){
            is Json -> JsonConverter(format)
            else -> null
        }
    }
}
