package ktor.serialization

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.kotlinx.KotlinxSerializationExtension
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.charsets.Charset
import kotlinx.serialization.json.Json

/**
 * The JSON extension that JsonConverterFactory hands to Ktor's kotlinx converter: a Sequence body
 * is read lazily with [DeserializeSequence]; every other type is left to the converter itself.
 */
class JsonConverter(private val format: Json) : KotlinxSerializationExtension {

    override suspend fun serialize(
        contentType: ContentType,
        charset: Charset,
        typeInfo: TypeInfo,
        value: Any?,
    ): OutgoingContent? = null

    override suspend fun deserialize(charset: Charset, typeInfo: TypeInfo, content: ByteReadChannel): Any? {
        if (typeInfo.type != Sequence::class) return null
        return DeserializeSequence(content, typeInfo, format).invoke()
    }
}
