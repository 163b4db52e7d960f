/*
 * Groups static helpers for Kotlin type descriptors, feature flag keys, Compose int state, bit
 * packing and nullable comparison. The two inline-class checks call each other, so a type
 * parameter whose upper bound is another parameter is followed down the chain.
 */
package typeutil

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import flags.FeatureFlag
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt

open class DescriptorUtils {

    /**
     * Blocks until no other thread holds this instance's monitor, then releases it at once.
     */
    fun awaitLock(value: Int) {
        // Acquires and releases the monitor without doing any work
        synchronized(this) {}
    }

    companion object {
        @JvmField
        var instance: DescriptorUtils? = null

        @JvmStatic
        fun isInlineClassType(type: KotlinType): Boolean {
            val descriptor = type.constructor.declarationDescriptor
            // This reads as (non-null inline class other than Result) || type parameter with an
            // inline bound, because && binds tighter than ||.
            return descriptor != null && InlineClassesUtilsKt.isInlineClass(descriptor)
                        && DescriptorUtilsKt.getFqNameSafe(descriptor as ClassDescriptor) != StandardNames.RESULT_FQ_NAME
                        || isTypeParameterWithInlineBound(type)
        }

        @JvmStatic
        fun isTypeParameterWithInlineBound(type: KotlinType): Boolean {
            // Anything not a TypeParameterDescriptor is false. Otherwise the bound goes back through
            // isInlineClassType, so nested bounds are followed until one is not a parameter.
            val parameter = type.constructor.declarationDescriptor as? TypeParameterDescriptor ?: return false
            // The representative upper bound goes back through isInlineClassType.
            return isInlineClassType(TypeUtilsKt.getRepresentativeUpperBound(parameter))
        }

        @JvmStatic
        fun filterKeysNotHidden(map: Map<String, FeatureFlag?>, predicate: (String) -> Boolean): ArrayList<String> =
            map.filter {
                val flag = it.value
                // Keys whose flag is null, hidden or removed are dropped before the predicate is
                // applied; the result keeps the map's iteration order.
                flag != null && !flag.hidden && !flag.removed
            }.keys.filterTo(ArrayList(), predicate)

        @JvmStatic
        fun createIntState(value: Int): MutableIntState {
            return mutableIntStateOf(value)
        }

        @JvmStatic
        fun packFloatBits(number: Float, isPositive: Boolean): Long {
            val floatBits = java.lang.Float.floatToIntBits(number)
            val sign = if (isPositive) 1L else 0L
            // Shifting by 32 discards the sign extension from toLong, so the high word is exactly
            // the float's bits.
            val highNumber = floatBits.toLong() shl 32
            // Because sign is only 0 or 1, the low word is 1 for positive and 0 otherwise; for
            // example, 0f with isPositive true packs to 1.
            val signBits = sign and 0XffffffffL

            return highNumber or signBits
        }

        @JvmStatic
        fun compareNullable(a: Comparable<Any>?, b: Comparable<Any>?): Int {
            // Two nulls return 0 here; otherwise null sorts before any non-null value.
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            return a.compareTo(b)
        }
    }
}
