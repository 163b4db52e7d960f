package app.util3

import Ke.z_2
import Lc.PlatformImplementationsKt
import androidx.lifecycle.Z_2
import androidx.lifecycle.n_2
import android.view.View
import pe.Decoder
import pe.Encoder
import re.JsonDecoder
import re.JsonEncoder
import scopes.LifecycleScopes

/**
 * Rejects any other format up front, so a Json-only serializer fails with a clear message instead
 * of mid-encode.
 */
fun requireJsonEncoder(encoder: Encoder) {
    if (encoder !is JsonEncoder) throw IllegalStateException("This serializer can be used only with Json format." +
            "Expected Encoder to be JsonEncoder, got ${encoder::class}")
}

fun addSuppressedException(e:Throwable, exception:Throwable){
    // Throwable rejects suppressing an exception into itself, so the same instance is skipped.
    if(e !== exception)
        PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(e,exception)
}

fun requireJsonDecoder(decoder: Decoder): JsonDecoder {
    return (decoder as? JsonDecoder) ?: error("This serializer can be used only with Json format." +
            "Expected Decoder to be JsonDecoder, got ${decoder::class}")}


fun require(message: String,value:Boolean) {
    if (!value) {
        throw IllegalArgumentException(message)
    }
}

fun requireNonNegative(value: Int) {
    if (value < 0) {
        throw IllegalArgumentException()
    }
}

fun <T : Any> requireNotNull(value: T?, message: String) {
    if (null == value) {
        throw NullPointerException(message)
    }
}

    fun View.findLifecycleOwner():n_2{
    // Throws if either lookup yields null, so callers need not handle a missing owner.
    return Z_2.a(this)?.let { LifecycleScopes.getLifecycleScope(it) }!!
}

// Index of the segment that holds the given position (binary search over the directory).
fun z_2.findInsertionIndex(index: Int): Int {
        val keys = v()
        val position = index + 1
        // The search is bounded by w().size, not by the length of keys.
        var num = keys.binarySearch(position, fromIndex = 0, toIndex = w().size)
        // An absent key gives -(insertion point) - 1, and inv() turns it back into the insertion
        // point. With keys [2, 5, 9], index 5 searches for 6, gets -3 and returns 2.
        return if (num < 0) num.inv() else num
}

fun Boolean?.toVisibility(): Int {
    // Only true is visible (0); both false and null map to GONE.
    return if(this == true) 0  else View.GONE
}
