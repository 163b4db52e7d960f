package app.bundle

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

/**
 * Create a new [Bundle] using the specified [pairs].
 *
 * When passing data to a [Bundle] ensure the values used can be stored by the [Bundle], otherwise
 * you'll get [IllegalArgumentException]. Consider using:
 * - A primitive type: `Int`, `Double`, `Long`, `Float`, `Char`, `Byte`, `Boolean`, `Short`;
 * - A primitive array: `DoubleArray`, `IntArray`, `LongArray`, `FloatArray`, etc;
 * - A class implementing [Parcelable];
 * - A object extending [Serializable];
 * - [Bundle].
 */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
    // Later pairs with a repeated key replace earlier values, since each put overwrites.
    pairs.forEach { (key, value) ->
        when (value) {
            null -> putString(key, null) // Any nullable type will suffice.

            // Scalars
            is Boolean -> putBoolean(key, value)
            is Byte -> putByte(key, value)
            is Char -> putChar(key, value)
            is Double -> putDouble(key, value)
            is Float -> putFloat(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Short -> putShort(key, value)

            // References
            is Bundle -> putBundle(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Parcelable -> putParcelable(key, value)

            // Scalar arrays
            is BooleanArray -> putBooleanArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is CharArray -> putCharArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is IntArray -> putIntArray(key, value)
            is LongArray -> putLongArray(key, value)
            is ShortArray -> putShortArray(key, value)

            // Reference arrays
            is Array<*> -> {
                // Uses the runtime component type, not the declared one. For example,
                // arrayOf<Any>("a") has component type Object, which matches no branch and throws.
                val componentType = value::class.java.componentType!!
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    Parcelable::class.java.isAssignableFrom(componentType) -> {
                        putParcelableArray(key, value as Array<Parcelable>)
                    }
                    // String is checked before CharSequence so String arrays are stored with
                    // putStringArray.
                    String::class.java.isAssignableFrom(componentType) -> {
                        putStringArray(key, value as Array<String>)
                    }
                    CharSequence::class.java.isAssignableFrom(componentType) -> {
                        putCharSequenceArray(key, value as Array<CharSequence>)
                    }
                    // Any other serializable element type stores the whole array as one
                    // Serializable.
                    Serializable::class.java.isAssignableFrom(componentType) -> {
                        putSerializable(key, value)
                    }
                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value array type $valueType for key \"$key\"")
                    }
                }
            }

            // Last resort. Also we must check this after Array<*> as all arrays are serializable.
            is Serializable -> putSerializable(key, value)

            else -> {
                // Reached only for values matched by none of the branches above, including
                // Serializable.
                when {
                    value is IBinder -> {
                        putBinder(key, value)
                    }
                    value is Size -> {
                        putSize(key, value)
                    }
                    value is SizeF -> {
                        putSizeF(key, value)
                    }
                    else -> {
                        // canonicalName is null for anonymous and local classes, so the message
                        // then reads "null".
                        val valueType = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                    }
                }
            }
        }
    }
}
