@file:JvmName("CommonUtils")

package app.util

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.WithHint
import builders.Builder
import format.Formatter
import format.SubFormatter
import java.io.EOFException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.Locale
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import app.notice.NoticeConfig

/**
 * A flexible type is reduced to its upper bound; any other type is returned as is.
 */
fun KotlinType.upperIfFlexible(): SimpleType {
    val unwrapped = unwrap()
    return when (unwrapped) {
        is FlexibleType -> unwrapped.upperBound
        else -> unwrapped as SimpleType
    }
}

fun Parcel.writeBundle(fieldId: Int, bundle: Bundle?) {
    if (bundle == null) return
    // A null bundle writes nothing, not even a header, so the field is simply absent.
    val startPos = writeHeaderStart(fieldId)
    writeBundle(bundle)
    finishHeader(startPos)
}

fun Parcel.writeParcelable(fieldId: Int, parcelable: Parcelable?, flags: Int) {
    if (parcelable == null) return
    val startPos = writeHeaderStart(fieldId)
    parcelable.writeToParcel(this, flags)
    finishHeader(startPos)
}

fun Parcel.writeString(fieldId: Int, string: String?) {
    if (string == null) return
    val startPos = writeHeaderStart(fieldId)
    writeString(string)
    finishHeader(startPos)
}

/**
 * Writes an array of Parcelable values under a field header. Null elements are
 * written as 0; nothing is written for a null array.
 */
fun Parcel.writeParcelableArray(fieldId: Int, value: Array<Parcelable?>?, flags: Int) {
    if (value == null) return
    val startPos = writeHeaderStart(fieldId)

    val N = value.size
    var i = 0
    writeInt(N)
    while (i < N) {
        val parcelable = value[i]
        if (parcelable == null) {
            writeInt(0)
        } else {
            // The 1 is a placeholder. Once the element is written, it is overwritten with the
            // element's byte length.
            val needSkipHead = dataPosition()
            writeInt(1)
            val cur = dataPosition()
            parcelable.writeToParcel(this, flags)
            val end = dataPosition()
            setDataPosition(needSkipHead)
            writeInt(end - cur)
            setDataPosition(end)
        }
        i++
    }
    finishHeader(startPos)
}

/**
 * Writes a list of Parcelable values under a field header. Null elements are
 * written as 0; nothing is written for a null list.
 */
fun Parcel.writeParcelableList(fieldId: Int, value: List<Parcelable?>?) {
    if (value == null) return
    val startPos = writeHeaderStart(fieldId)

    val N = value.size
    var i = 0
    writeInt(N)
    while (i < N) {
        val parcelable = value[i]
        if (parcelable == null) {
            writeInt(0)
        } else {
            val needSkipHead = dataPosition()
            writeInt(1)
            val cur = dataPosition()
            // Unlike the array version, elements are always written with flags 0.
            parcelable.writeToParcel(this, 0)
            val end = dataPosition()
            setDataPosition(needSkipHead)
            writeInt(end - cur)
            setDataPosition(end)
        }
        i++
    }
    finishHeader(startPos)
}

/**
 * Writes a field header with a size placeholder and returns the position right after it.
 */
fun Parcel.writeHeaderStart(fieldId: Int): Int {
    // Upper 16 bits all set means the size lives in the next int, which finishHeader fills in;
    // fieldId is expected to fit in the low 16 bits.
    writeInt(fieldId or 0xFFFF0000.toInt())
    writeInt(0)
    return dataPosition()
}

/**
 * Writes a field header whose size is packed into the upper 16 bits.
 */
fun Parcel.writeSimpleHeader(fieldId: Int, value: Int) {
    writeInt(fieldId or (value shl 16))
}

fun Parcel.finishHeader(startPos: Int) {
    val endPos = dataPosition()
    // Write the size of everything written after the header.
    setDataPosition(startPos - 4)
    writeInt(endPos - startPos)
    setDataPosition(endPos)
}

/**
 * index must be in 0..size. For example, [x, y] with index 1 becomes [x, a, b, y].
 */
fun Array<Any?>.insertPair(index: Int, a: Any?, b: Any?): Array<Any?> {
    val result = arrayOfNulls<Any?>(size + 2)

    copyInto(result, 0, 0, index) // before a
    result[index] = a
    result[index + 1] = b
    copyInto(result, index + 2, index, size) // after b

    return result
}

/**
 * i + 2 must not exceed array.size, or the copy throws.
 */
fun removePairAt(i: Int, array: Array<Any?>): Array<Any?> {
    val result = arrayOfNulls<Any?>(array.size - 2)

    array.copyInto(result, 0, 0, i) // before the pair
    array.copyInto(result, i, i + 2, array.size) // after the pair

    return result
}

fun removeAt(i: Int, array: Array<Any?>): Array<Any?> {
    val result = arrayOfNulls<Any?>(array.size - 1)

    array.copyInto(result, 0, 0, i) // before the element
    array.copyInto(result, i, i + 1, array.size) // after the element

    return result
}

/**
 * Searches this sorted list for [element] and returns its index, or
 * `-(insertion point) - 1` if it is not found.
 */
fun List<Comparable<Any?>>.binarySearch(element: Comparable<Any?>?): Int {
    checkBoundsRange(size, 0, size)

    var low = 0
    var high = size - 1

    while (low <= high) {
        // ushr keeps mid non-negative even when low + high wraps past Int.MAX_VALUE.
        val mid = (low + high).ushr(1) // safe from overflows
        val midVal = get(mid)
        val cmp = compareValues(midVal, element)

        if (cmp < 0)
            low = mid + 1
        else if (cmp > 0)
            high = mid - 1
        else
            return mid // key found
    }
    return -(low + 1)  // key not found
}

fun throwCannotDiscardWrite(count: Int, remaining: Int) {
    throw EOFException("Unable to discard $count bytes: only $remaining available for writing")
}

fun <E> createBuilder(): Builder<E> = Builder(null)

fun createForType(expression: Int): Formatter {
    return when (expression) {
        4, 5 -> SubFormatter (expression)
        else -> Formatter (expression)
    }
}
/**
 * Returns a new [java.util.ArrayList] of given elements.
 */
fun <T> newArrayList(vararg elements: T): ArrayList<T> =
    if (elements.size == 0) ArrayList() else ArrayList(elements.asList())

fun throwCannotDiscardRead(count: Int, remaining: Int) {
    throw EOFException("Unable to discard $count bytes: only $remaining available for reading")
}


fun allocateFloatBuffer(size: Int): FloatBuffer {
    // Native byte order lets code reading this memory directly see the same float values.
    val buffer = ByteBuffer.allocateDirect(Float.SIZE_BYTES * size).order(ByteOrder.nativeOrder())
    buffer.limit(buffer.capacity())
    return buffer.asFloatBuffer()
}


/**
 * An empty collection gives 0..-1, which is an empty range.
 */
val Collection<*>.indices: IntRange
    get() = IntRange(0, size - 1)

/**
 * Returns the last valid index for the collection.
 */
val List<*>.lastIndex: Int
    get() = size - 1
/**
 * Return the current locale code
 */
fun NoticeConfig.Companion.getLocaleCode(): String {
    // Only the language is read, so the region is ignored; for example, any "zh" locale maps to
    // zh_CN.
    var locale = Locale.getDefault().language
    locale = locale.lowercase(Locale.ROOT)
    when (locale) {
        "zh" -> locale = "zh_CN"
        "ko" -> locale = "ko_KR"
        "ja" -> locale = "ja_JP"
        else -> locale = "en_US"
    }
    return locale
}
/**
 * Calculates the final element of a progression for the specified [start] and [end] values and
 * the [step] increment.
 */
fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
    return when {
        step > 0 -> {
            when {
                // An empty progression returns end. Otherwise, for 0..10 step 3 this gives 10 - (1
                // - 0).mod(3) = 9.
                start >= end -> end
                else -> end - (end.mod(step) - start.mod(step)).mod(step)
            }
        }
        step < 0 -> {
            when {
                // For 10 downTo 0 step 3 this gives 0 + (1 - 0).mod(3) = 1, from the sequence 10,
                // 7, 4, 1.
                start <= end -> end
                else -> end + (start.mod(-step) - end.mod(-step)).mod(-step)
            }
        }
        else -> throw kotlin.IllegalArgumentException("Step is zero.")
    }
}

/** Returns the 5 bits of this value starting at bit [start]. */
fun Int.getFiveBitField(start: Int): Int = (this shr start) and 0x1f

fun KotlinType.isFlexible(): Boolean = unwrap() is FlexibleType

fun listOfSingle(element: Any?): List<Any?> = java.util.Collections.singletonList(element)

fun listOfVararg(vararg elements: Any?): List<Any?> {
    return if (elements.size > 0)
        elements.asList()
    else
        emptyList()
}

/**
 * A null element gives an empty list, not a list holding null.
 */
fun listOfNullable(element: Any?): List<Any?> = element?.let { listOfSingle(it) } ?: emptyList()

fun KotlinType.lowerIfFlexible(): SimpleType {
    val unwrapped = unwrap()
    return when (unwrapped) {
        is FlexibleType -> unwrapped.lowerBound
        else -> unwrapped as SimpleType
    }
}

fun arrayListOf(vararg elements: Any?): ArrayList<Any?> =
    if (elements.size == 0) ArrayList() else ArrayList(elements.asList())

fun applyParentHint(view: View, info: EditorInfo, ic:InputConnection?) {
    // An already-set hint is kept, and nothing is done without an input connection.
    if (ic != null && info.hintText == null) {
        var parent = view.parent
        // The walk stops at the first non-View parent; the nearest WithHint ancestor wins.
        while (parent is View) {
            if (parent is WithHint) {
                info.hintText = parent.hint
                break
            }
            parent = parent.parent
        }
    }
}

/**
 * Returns an empty or singleton list when this list has 0 or 1 elements, otherwise this list.
 */
fun List<Any?>.normalizeList(): List<Any?> = when (size) {
    0 -> emptyList()
    // A single element is copied into a new singleton list; larger lists are returned as the same
    // instance.
    1 -> listOfSingle(get(0))
    else -> this
}

// Checks that fromIndex..toIndex lies within 0..size
fun checkBoundsRange(size: Int, fromIndex: Int, toIndex: Int) {
    when {
        fromIndex > toIndex -> throw IllegalArgumentException("fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
        fromIndex < 0 -> throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than zero.")
        toIndex > size -> throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

fun clearElement(index: Int, array: Array<Any?>) {
    // An index past the end is ignored, while a negative index still throws.
    if (index < array.size) {
        array[index] = null
    }
}

fun throwIndexOverflow() {
    throw kotlin.ArithmeticException("Index overflow has happened.")
}
