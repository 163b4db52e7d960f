/*
 * Internal helpers: a binary search over a sorted int array, finding the KClass behind a serial
 * descriptor, and reading or attaching the `enhancement` wrapper on kotlin-reflect's internal type
 * classes. The Suppress annotation allows these references to internal library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.adapter

import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.FlexibleTypeWithEnhancement
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.SimpleTypeWithEnhancement
import kotlin.reflect.jvm.internal.impl.types.TypeWithEnhancement
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlinx.serialization.descriptors.ContextDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.SerialDescriptorForNullable

/**
 * Returns the index of the value, or -(insertion point) - 1 when it is absent; for [1, 3, 5] and
 * 4: i=1 moves begin to 2, i=2 moves end to 1, so the result is -3.
 */
internal fun IntArray.indexOfSorted(value: Int): Int {
    var begin = 0
    var end = size - 1
    while (begin <= end) {
        // An unsigned shift keeps the midpoint non-negative even if begin + end overflows Int.
        val i = (begin + end).ushr(1)
        if (value > this[i]) begin = i + 1
        else if (value < this[i]) end = i - 1
        else return i
    }
    return - begin - 1
}

/**
 * Nullable wrappers are unwrapped recursively down to a contextual descriptor's class; every other
 * descriptor gives null.
 */
internal fun SerialDescriptor.classifierKClass(): KClass<*>? =
    when (this) {
        is ContextDescriptor -> kClass
        is SerialDescriptorForNullable -> original.classifierKClass()
        else -> null
    }

internal fun KotlinType.getAbbreviation(): KotlinType? = (this as? TypeWithEnhancement)?.enhancement

internal fun UnwrappedType.withAbbreviation(origin: KotlinType): UnwrappedType {
    return replaceAbbreviation(origin.getAbbreviation())
}

/**
 * Enhanced types are unwrapped first so wrappers never nest; a null abbreviation, or one equal to
 * this type, returns the type unchanged.
 */
internal fun UnwrappedType.replaceAbbreviation(abbreviation: KotlinType?): UnwrappedType {
    if (this is TypeWithEnhancement) {
        return origin.replaceAbbreviation(abbreviation)
    }
    if (abbreviation == null || abbreviation == this) return this
    return when (this) {
        is SimpleType -> SimpleTypeWithEnhancement(this, abbreviation)
        is FlexibleType -> FlexibleTypeWithEnhancement(this, abbreviation)
    }
}
