package serialization

import kotlin.jvm.internal.Q_2

import me.c_2

import qe.K0_2
import qe.Y_2
import qe.e_2
import qe.o0_2

/**
 * Takes the element serializer and gives back an e_2 typed to the same element type.
 */
public fun <T> listSerializer(elementSerializer : c_2<T>): e_2<T> = e_2(elementSerializer)

public fun <K, V> mapSerializer(keySerializer : c_2<K>, valueSerializer : c_2<V>): Y_2<K, V> = Y_2(keySerializer, valueSerializer)

/**
 * The cast changes only the type parameter; when a().c() holds, no o0_2 wrapper is added.
 */
@Suppress("UNCHECKED_CAST")
public fun <T: Any> c_2<T>.asNullable(): c_2<T?> = if (a().c()) this as c_2<T?> else o0_2(this)

public val Q_2.unitSerializer : K0_2 get() = K0_2
