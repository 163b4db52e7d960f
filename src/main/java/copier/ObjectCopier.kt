/*
 * Deep-copies a value by writing it out and reading it back.
 */
package copier

import android.os.Parcel
import android.os.Parcelable
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Makes deep copies of list items: Parcelables through a Parcel, Serializables through Java
 * serialization. Null is returned as it is.
 */
object ObjectCopier {

    @Suppress("UNCHECKED_CAST")
    fun <T> copy(source: T): T {
        // Parcelable is tested before Serializable, so a value that is both is copied through a
        // Parcel.
        return when (source) {
            null -> source
            is Parcelable -> {
                // A Parcel from the pool has to be recycled, and finally does that even when the
                // write or read throws.
                val parcel = Parcel.obtain()
                try {
                    parcel.writeValue(source)
                    // Rewinds to the start, or the read would begin after the data just written.
                    parcel.setDataPosition(0)
                    parcel.readValue(source.javaClass.classLoader) as T
                } finally {
                    parcel.recycle()
                }
            }
            is Serializable -> {
                // The stream is closed by use, which flushes it, before toByteArray takes the
                // bytes.
                val bytes = ByteArrayOutputStream().also { out ->
                    ObjectOutputStream(out).use { it.writeObject(source) }
                }.toByteArray()
                ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as T }
            }
            else -> throw IllegalArgumentException("${source!!::class.java.name} is neither Parcelable nor Serializable")
        }
    }
}
