/*
 * Small checks and helpers shared by serializers and views. The guards throw on the wrong encoder
 * or decoder, a false condition, a negative number or a null value. The other helpers cover view
 * lifecycle, visibility and a segment lookup over okio's SegmentedByteString. The suppressions let
 * this file reach okio members such as directory and segments that would otherwise not be visible.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_RECEIVER_TYPE")

package app.util3

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import okio.SegmentedByteString

fun requireJsonEncoder(encoder: Encoder) {
    if (encoder !is JsonEncoder) throw IllegalStateException("This serializer can be used only with Json format." +
            "Expected Encoder to be JsonEncoder, got ${encoder::class}")
}

fun addSuppressedException(e:Throwable, exception:Throwable){
    // Throwable.addSuppressed throws IllegalArgumentException when given its own receiver, so the
    // same instance is skipped.
    if(e !== exception)
        e.addSuppressed(exception)
}

fun requireJsonDecoder(decoder: Decoder): JsonDecoder {
    return (decoder as? JsonDecoder) ?: error("This serializer can be used only with Json format." +
            "Expected Decoder to be JsonDecoder, got ${decoder::class}")}


fun require(message: String,value:Boolean) {
    if (!value) {
        throw IllegalArgumentException(message)
    }
}

/**
 * Zero passes, and the exception carries no message.
 */
fun requireNonNegative(value: Int) {
    if (value < 0) {
        throw IllegalArgumentException()
    }
}

/**
 * Only checks: it returns Unit, so callers get no non-null value back.
 */
fun <T : Any> requireNotNull(value: T?, message: String) {
    if (null == value) {
        throw NullPointerException(message)
    }
}

    fun View.findLifecycleOwner():LifecycleCoroutineScope{
    // Throws NullPointerException when no lifecycle owner is set on the view or its ancestors.
    return findViewTreeLifecycleOwner()?.let { it.lifecycleScope }!!
}

// Index of the segment that holds the given position (binary search over the directory).
fun SegmentedByteString.findInsertionIndex(index: Int): Int {
        val keys = directory
        // With segment ends 3 and 7 in the directory, index 2 searches for 3 and finds segment 0;
        // index 3 searches for 4, misses, and its insertion point 1 becomes segment 1.
        val position = index + 1
        // The search is bounded by segments.size, not by the length of keys.
        var num = keys.binarySearch(position, fromIndex = 0, toIndex = segments.size)
        return if (num < 0) num.inv() else num
}

fun Boolean?.toVisibility(): Int {
    // 0 is View.VISIBLE; false and null both give GONE.
    return if(this == true) 0  else View.GONE
}
