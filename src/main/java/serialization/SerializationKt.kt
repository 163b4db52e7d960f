package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Takes the element serializer and gives back a list serializer typed to the same element type.
 */
public fun <T> listSerializer(elementSerializer : KSerializer<T>): KSerializer<List<T>> = ListSerializer(elementSerializer)

public fun <K, V> mapSerializer(keySerializer : KSerializer<K>, valueSerializer : KSerializer<V>): KSerializer<Map<K, V>> = MapSerializer(keySerializer, valueSerializer)

/**
 * The cast changes only the type parameter; when descriptor.isNullable holds, no nullable wrapper
 * is added.
 */
@Suppress("UNCHECKED_CAST")
public fun <T: Any> KSerializer<T>.asNullable(): KSerializer<T?> = if (descriptor.isNullable) this as KSerializer<T?> else nullable

public val Unit.unitSerializer : KSerializer<Unit> get() = Unit.serializer()
