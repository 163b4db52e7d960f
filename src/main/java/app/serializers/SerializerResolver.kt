/*
 * Gives a serializer for type-argument serializers, either as a fixed instance or through a
 * provider function. Fixed ignores the arguments and compares equal by serializer. Provided passes
 * the arguments to its function and keeps identity equality.
 */
package app.serializers

import kotlinx.serialization.KSerializer

internal sealed class SerializerResolver {
    abstract fun resolve(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>

    class Fixed(val serializer: KSerializer<*>) : SerializerResolver() {
        override fun resolve(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = serializer

        override fun equals(other: Any?): Boolean = other is Fixed && other.serializer == serializer

        override fun hashCode(): Int = serializer.hashCode()
    }

    class Provided(val provider: Function1<List<KSerializer<*>>, KSerializer<*>>) : SerializerResolver() {
        override fun resolve(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = provider(typeArgumentsSerializers)
    }
}
