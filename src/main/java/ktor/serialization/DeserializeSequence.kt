package ktor.serialization

import A.H0_2
import app.support.I_2
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.DecodeSequenceMode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeToSequence
import rc.a_2

/**
 * Creates a sequence that lazily deserializes values from a stream during iteration
 */
public class DeserializeSequence (
    public val channel: ByteReadChannel,
    public val typeInfo: a_2,
    public val json: Json
) {

    @OptIn(ExperimentalSerializationApi::class)
    public suspend fun invoke(): Any {
        val input = channel.toInputStream()
        val format = json

        val serializer = I_2.f(format.a(), H0_2.a(typeInfo))

        val deserializingSequence = format.decodeToSequence(
            input,
            serializer as DeserializationStrategy<Any>,
            DecodeSequenceMode.AUTO_DETECT,
        )

        return deserializingSequence
    }
}
