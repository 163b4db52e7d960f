/*
 * Gathers standalone helpers: building a density and font-scale object from an Android Context,
 * flattening descriptor trees into a builder, a recursive type walk guarded by a visited set,
 * polymorphic serializer lookups that raise an error when nothing is found, and byte work on
 * chained buffers. The packing helpers put a float's bits in the low 32 bits of a Long under a
 * fixed upper bit. getLifecycleScope is the only function that stores a value, through the
 * lifecycle's atomic reference.
 */
package app.codec

import app.errors.SerializationErrors

import app.units.DensityScale
import app.units.FontScaleConverter
import app.units.FontScalingSettings

import app.fontscale.FontScaleSource
import app.fontscale.FontScaleRegistry

import app.typemodel.ConstantValueType
import app.typemodel.KotlinType

import app.dispatch.MainDispatcherHolder

import android.content.Context

import androidx.collection.c_2
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.m_2

import app.fields.DescriptorAlias
import app.fields.DescriptorComposite
import app.fields.DescriptorGroup
import app.fields.DescriptorLeaf
import app.fields.DescriptorMarker
import app.fields.DescriptorWrapper
import app.fields.FieldSource

import app.bytes.Memory
import app.buffers.SourceBuffer
import app.chunks.ChunkBuffer

import app.enums.EnumEntries

import views.CoroutineBuilders

import app.builders.Builder

import java.util.HashSet
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.ArrayIterator
import kotlin.reflect.jvm.internal.impl.types.checker.q_2
import kotlin.reflect.jvm.internal.impl.types.g0_2

import app.serializers.KSerializer
import app.serializers.SerializationHolder

import app.modules.SerializersModule
import app.codecs.Decoder
import app.codecs.Encoder

fun createDensity(context: Context): DensityScale {
    val configuration = context.resources.configuration
    val fontScale = configuration.fontScale
    // When linear scaling is forced, the registry is bypassed; otherwise the registry's converter
    // for this font scale is used, and a plain FontScaleConverter is the fallback when the
    // registry returns null.
    val fontScaleSource: FontScaleSource = if (FontScalingSettings.isLinearScalingForced()) {
        FontScaleConverter(fontScale)
    } else {
        FontScaleRegistry.converterFor(fontScale) ?: FontScaleConverter(fontScale)
    }
    return DensityScale(
        density = context.resources.displayMetrics.density,
        fontScale = fontScale,
        fontScaleSource = fontScaleSource
    )
}

/**
 * Walks the tree depth first: leaves add one element, groups and composites recurse into their
 * children (a composite's base before its parts), aliases and wrappers follow their one target,
 * and markers add nothing.
 */
fun collectElements(builder: Builder, descriptor: FieldSource) {
    when (descriptor) {
        is DescriptorLeaf -> builder.add(descriptor.element())
        is DescriptorGroup -> descriptor.children().forEach { collectElements(builder, it) }
        is DescriptorMarker -> return
        is DescriptorAlias -> collectElements(builder, descriptor.target())
        is DescriptorComposite -> {
            collectElements(builder, descriptor.base())
            descriptor.parts().forEach { collectElements(builder, it) }
        }
        is DescriptorWrapper -> collectElements(builder, descriptor.wrapped())
    }
}

fun findCommonSupertype(
    context: q_2,
    kotlinType: KotlinType,
    hashSet: HashSet<g0_2>
): KotlinType? {
    // Each type constructor is recorded in hashSet on its first visit, so a repeat visit returns
    // null, and that null is passed up through every enclosing call.
    val typeConstructor = context.e(kotlinType)
    // A constructor seen before means a cycle
    if (!hashSet.add(typeConstructor)) {
        return null
    }
    val classifier = context.x(typeConstructor)
    if (classifier != null) {
        val boundType = context.u(classifier)
        val commonSupertype = findCommonSupertype(context, boundType, hashSet) ?: return null
        val boolean = context.K(context.e(boundType)) || (boundType is ConstantValueType && context.Q(boundType))
        return if (
            (commonSupertype is ConstantValueType
            && context.Q(commonSupertype))
            && context.P(kotlinType)
            && boolean
        ) context.s0(boundType) else if (context.P(commonSupertype) || !context.r0(kotlinType)) commonSupertype else context.s0(commonSupertype)
    }
    if (!context.K(typeConstructor)) return kotlinType
    val supertype = context.y(kotlinType)
        ?: return null
    val supUpper = findCommonSupertype(context, supertype, hashSet) ?: return null
    return if (context.P(kotlinType)) {
        if (context.P(supUpper) || (supUpper is ConstantValueType && context.Q(supUpper))) kotlinType else context.s0(supUpper)
    } else {
        supUpper
    }
}

fun <E : Enum<E>> enumSerializer(entries: Array<E>): EnumEntries<E> {
    return EnumEntries(entries)
}

fun findPolymorphicDecoder(
    module: SerializersModule,
    decoder: Decoder,
    type: String?
): KSerializer<*> {
    return module.findDeserializer(
        decoder,
        type
    ) ?: SerializationErrors.throwSubtypeNotRegistered(type, module.baseClass())
}

fun findPolymorphicEncoder(
    module: SerializersModule,
    encoder: Encoder,
    value: Any
): SerializationHolder {
    return module.findSerializer(
        encoder,
        value
    ) ?: run {
        // simpleName is null for anonymous and local classes, so the class's toString is reported
        // instead.
        val subClass = value::class
        SerializationErrors.throwSubtypeNotRegistered(
            subClass.simpleName ?: subClass.toString(), module.baseClass()
        )
    }
}

fun ChunkBuffer.lastChunk(): ChunkBuffer {
    var current = this
    while (true) {
        current = current.next() ?: return current
    }
}

fun LifecycleOwner.getLifecycleScope(): LifecycleCoroutineScopeImpl {
    val lifecycle = lifecycle
    // If another thread sets the reference first, compareAndSet fails and the next pass returns
    // that thread's scope, so only one scope is stored and only the winning thread launches on it.
    while (true) {
        val atomicReference = lifecycle.internalScopeRef
        val obj = atomicReference.get() as LifecycleCoroutineScopeImpl?
        if (obj != null) {
            return obj
        }
        val newScope = LifecycleCoroutineScopeImpl(lifecycle, c_2.b().plus(MainDispatcherHolder.dispatcher.immediate()))
        if (atomicReference.compareAndSet(null, newScope)) {
            CoroutineBuilders.launch(newScope, MainDispatcherHolder.dispatcher.immediate(), null, m_2(newScope, null), 2)
            return newScope
        }
    }
}

fun Double.packDoubleSize(): Long {
    return packFloatWithMask(toFloat(), 0x1_0000_0000)
}

fun Int.packIntSize(): Long {
    return packFloatWithMask(toFloat(), 0x1_0000_0000)
}

/**
 * True only when bits 32 to 39 are all clear; for example 0x40000000 passes, while 0x140000000
 * fails because bit 32 is set.
 */
fun Long.isValidSize(): Boolean = (this and 0xFF00000000L) == 0L

fun wrapArray(array: Array<Any?>) = ArrayIterator(array)

fun packFloatWithMask(value: Float, mask: Long): Long {
    // The float's bits fill the low 32 bits, the mask supplies the upper ones.
    val rawBits = value.toBits().toLong()
    // The and is needed because toLong sign-extends: -1.0f has bits 0xBF800000, a negative Int, so
    // without it all upper 32 bits would be set and the mask's bit would be lost.
    return (rawBits and 0xFFFFFFFFL) or mask
}

fun ChunkBuffer.totalRemaining(): Long {
    var cursor: ChunkBuffer = this
    var totalRemaining: Long = 0
    while (true) {
        totalRemaining += (cursor.writePosition - cursor.readPosition).toLong()
        cursor = cursor.next() ?: break
    }
    return totalRemaining
}

/**
 * Follows the cause chain past CancellationException layers and returns the first cause of another
 * type; for example, a CancellationException caused by an IOException yields the IOException. A
 * cause equal to its own exception, or a chain ending in null, returns the original e.
 */
fun unwrapCancellation(e: Throwable): Throwable {
    var current: Throwable? = e
    while (current is CancellationException) {
        val cancellation = current as CancellationException
        if (current == cancellation.cause) {
            return e
        }
        current = cancellation.cause
    }
    return current ?: e
}

/**
 * Copies min(readable bytes of src, n) into dst at its writePosition. Example: capacity 100, limit
 * 90, writePosition 85, 10 readable bytes and n 20 give bytesToWrite 10, endGap 5 and
 * availableHere 15, so the check passes, and since the write ends at 95, past the limit, the limit
 * is raised to 100.
 */
fun appendBuffer(dst: SourceBuffer, src: SourceBuffer, n: Int): Int {
    val bytesToWrite = minOf(src.writePosition - src.readPosition, n)
    val endGap = dst.limit - dst.writePosition
    val availableHere = dst.capacity - dst.limit + endGap

    if (endGap <= bytesToWrite) {
        if (availableHere < bytesToWrite) {
            throw IllegalArgumentException("Can't append buffer: not enough free space at the end")
        }

        val endOffset = dst.writePosition + bytesToWrite
        if (endOffset - dst.limit > 0) {
            dst.limit = dst.capacity
        }
    }

    val source = src.memory()
    Memory.copyTo(source, dst.memory(), src.readPosition, bytesToWrite, dst.writePosition)
    src.discard(bytesToWrite)
    dst.commit(bytesToWrite)
    return bytesToWrite
}
