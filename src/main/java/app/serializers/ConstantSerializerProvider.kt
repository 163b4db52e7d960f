/*
 * Ignores the type-argument serializers and always returns the serializer given at construction.
 */
package app.serializers

import kotlinx.serialization.KSerializer

internal class ConstantSerializerProvider(val serializer: KSerializer<Any?>) : (List<KSerializer<*>>) -> KSerializer<Any?> {
    override fun invoke(p1: List<KSerializer<*>>): KSerializer<Any?> = serializer
}
