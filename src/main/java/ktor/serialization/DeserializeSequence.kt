package ktor.serialization

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.DecodeSequenceMode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeToSequence
import io.ktor.util.reflect.TypeInfo
import kotlinx.serialization.serializer

/**
 * Creates a sequence that lazily deserializes values from a stream during iteration
 */
public class DeserializeSequence (
    public val channel: ByteReadChannel,
    public val typeInfo: TypeInfo,
    public val json: Json
) {

    @OptIn(ExperimentalSerializationApi::class)
    public suspend fun invoke(): Any {
        val input = channel.toInputStream()
        val format = json

        // The sequence holds values of the type argument, e.g. User for Sequence<User>.
        val serializer = format.serializersModule.serializer(typeInfo.kotlinType!!.arguments.single().type!!)

        val deserializingSequence = format.decodeToSequence(
            input,
            serializer as DeserializationStrategy<Any>,
            DecodeSequenceMode.AUTO_DETECT,
        )

        return deserializingSequence
    }
}
