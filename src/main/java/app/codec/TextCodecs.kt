package app.codec

import charsets.CharsetCoding
import chunks.ChunkBuffer
import chunks.WriteBuffers
import com.bumptech.glide.load.engine.cache.a_2
import com.bumptech.glide.load.engine.g_2
import descriptors.Declaration
import descriptors.TypeParameter
import format.TextJoiner
import keys.CacheKey
import java.io.File
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import kotlin.math.min
import kotlin.reflect.jvm.internal.impl.descriptors.impl.U_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.k_2
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.h0_2
import kotlin.reflect.jvm.internal.impl.types.p0_2
import kotlin.reflect.jvm.internal.impl.types.q0_2
import kotlin.reflect.jvm.internal.impl.types.r0_2
import packets.ByteInput
import packets.ContextChecker
import packets.PacketBuilder
import strings.StringFormatter
import typeparams.TypeParameterFilter
import typeutil.CloseableUtil

class TextCodecs : a_2 {

    /**
     * Ignores both arguments and writes nothing.
     */
    override fun a(key: CacheKey?, writer: g_2?) {
    }

    /**
     * Returns null for every key without looking it up.
     */
    override fun b(key: CacheKey?): File? {
        return null
    }

    companion object {

        @JvmStatic
        fun checkElementIndex(index: Int, list: List<*>) {
            // Valid indexes run from 0 to size - 1: with 3 elements, index 3 throws, and on an
            // empty list every index throws.
            val size = list.size
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(StringFormatter.join("Index ", index, " is out of bounds. The list has ", size, " elements."))
            }
        }

        @JvmStatic
        fun checkRangeIndexes(list: List<*>, fromIndex: Int, toIndex: Int) {
            val size = list.size
            // Order is checked before bounds, so fromIndex 5 with toIndex 2 gives
            // IllegalArgumentException even when the list is shorter than 5.
            if (fromIndex > toIndex) {
                throw IllegalArgumentException(StringFormatter.join("Indices are out of order. fromIndex (", fromIndex, ") is greater than toIndex (", toIndex, ")."))
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException(TextJoiner.join("fromIndex (", fromIndex, ") is less than 0."))
            }
            // toIndex equal to the size is allowed because it is exclusive, and fromIndex equal to
            // toIndex passes as an empty range.
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex (" + toIndex + ") is more than than the list size (" + size + ")")
            }
        }

        @JvmStatic
        fun checkElementsNotNull(count: Int, elements: Array<Any?>) {
            // Only the first count slots are checked: a count of 0 or less checks nothing, and a
            // count above the array length fails with ArrayIndexOutOfBoundsException.
            for (index in 0 until count) {
                if (elements[index] == null) {
                    throw NullPointerException(StringBuilder(20).append("at index ").append(index).toString())
                }
            }
        }

        @JvmStatic
        fun decodeToString(decoder: CharsetDecoder, input: ByteInput, remaining: Int): String {
            // Capacity is the smaller of the two limits: remaining 100 with 40 bytes left in input
            // gives 40, which always fits in an Int.
            val builder = StringBuilder(min(remaining.toLong(), input.remaining()).toInt())
            CharsetCoding.decode(decoder, input, builder, remaining)
            return builder.toString()
        }

        @JvmStatic
        fun encodeToBuffer(encoder: CharsetEncoder, input: CharSequence, fromIndex: Int, toIndex: Int): ByteInput {
            val builder = PacketBuilder(null)

            // On success the built packet goes to the caller; on any failure the builder is closed
            // before the error is rethrown.
            try {
                encodeInto(encoder, builder, input, fromIndex, toIndex)
                return builder.build()
            } catch (cause: Throwable) {
                builder.close()
                throw cause
            }

        }

        @JvmStatic
        fun encodeInto(encoder: CharsetEncoder, destination: ContextChecker, input: CharSequence, fromIndex: Int, toIndex: Int) {
            // An empty or reversed range returns before any buffer is requested, so neither
            // completeWrite nor finishEncoding runs.
            if (fromIndex >= toIndex) return

            var currentIndex = fromIndex
            // n is the value handed to nextWriteBuffer for the following buffer, and 0 ends the
            // loop.
            var n: Int = 1
            var buffer: ChunkBuffer = WriteBuffers.nextWriteBuffer(destination, n, null)
            try {
                while (true) {
                    // result counts the characters consumed from input: for the range 0 to 10,
                    // chunks of 6 and then 4 bring currentIndex to 10, so n becomes 0 and the loop
                    // stops.
                    val result = CharsetCoding.encodeChunk(encoder, input, currentIndex, toIndex, buffer)
                    check(result >= 0) { "Check failed." }

                    currentIndex += result

                    // nothing encoded into the current buffer: ask for a larger one
                    if (currentIndex >= toIndex) n = 0
                    else if (result == 0) n = 8
                    else n = 1

                    if (n <= 0) break
                    buffer = WriteBuffers.nextWriteBuffer(destination, n, buffer)
                }
            } finally {
                // Runs in finally so the destination completes its current write even when
                // encoding throws.
                destination.completeWrite()
            }


            // Second phase: with all input consumed, finishEncoding flushes what the encoder still
            // holds, getting another buffer each time it returns false.
            n = 1
            buffer = WriteBuffers.nextWriteBuffer(destination, n, null)
            try {
                while (true) {
                    if (CharsetCoding.finishEncoding(encoder, buffer)) n = 0
                    else ++n

                    if (n <= 0) break
                    buffer = WriteBuffers.nextWriteBuffer(destination, 1, buffer)
                }
            } finally {
                destination.completeWrite()
            }

        }


        @JvmStatic
        fun isAsciiDigit(c: Char): Boolean = c in '0'..'9'

        @JvmStatic
        fun createSubstitutor(
            typeParameters: List<TypeParameter>,
            originalSubstitution: q0_2,
            newContainingDeclaration: Declaration,
            result: MutableList<k_2>,
        ): TypeSubstitutor {
            // Passes null for wasModified, so bound changes are not reported.
            val substitutor = createSubstitutorUnchecked(typeParameters, originalSubstitution, newContainingDeclaration, result, null)
            if (substitutor == null) {
                throw AssertionError("Substitution failed")
            } else {
                return substitutor
            }
        }

        @JvmStatic
        fun createSubstitutorUnchecked(
            typeParameters: List<TypeParameter>,
            originalSubstitution: q0_2,
            newContainingDeclaration: Declaration,
            result: MutableList<k_2>,
            wasModified: BooleanArray?,
        ): TypeSubstitutor? {
            val typeParameterMap: MutableMap<TypeParameter, k_2> = HashMap<TypeParameter, k_2>()
            val substitutionContext: MutableMap<Any?, Any?> = HashMap<Any?, Any?>()
            // i gives each copy its zero-based position in typeParameters.
            var i = 0

            for (typeParameter in typeParameters) {
                val copy = U_2.V0(newContainingDeclaration, typeParameter.getAnnotations(), typeParameter.isReified(), typeParameter.getVariance(), typeParameter.getName(), i, typeParameter.getSource())
                substitutionContext.put(typeParameter.getTypeConstructor(), p0_2(copy.v()))
                typeParameterMap.put(typeParameter, copy)
                // Copies are appended to the caller's list in input order and stay there even if
                // the method later returns null.
                result.add(copy)
                ++i
            }

            val contextSubstitution = h0_2(substitutionContext, false)
            val substitutor = TypeSubstitutor.f(originalSubstitution, contextSubstitution)
            val substitutorWithoutOwnTypeParameters = TypeSubstitutor.f(r0_2(originalSubstitution), contextSubstitution)

            // Second pass: bounds are filled only after every copy is mapped, so a bound that
            // names another parameter of the same list is rewritten to that parameter's copy.
            for (typeParameter in typeParameters) {
                val copy = typeParameterMap[typeParameter] as U_2

                for (upperBound in typeParameter.getUpperBounds()) {
                    val classifier = upperBound.V0().b()
                    // A bound whose classifier is a type parameter accepted by TypeParameterFilter
                    // uses substitutor; every other bound uses the one built on r0_2 of
                    // originalSubstitution.
                    val where = if (classifier is TypeParameter && TypeParameterFilter.accepts(classifier, null, null)) substitutor else substitutorWithoutOwnTypeParameters
                    val substitutedBound = where.k(upperBound, Variance.OUT_VARIANCE)

                    // A failed bound aborts the whole call with null, leaving earlier copies
                    // already marked with s and later ones unfinished.
                    if (substitutedBound == null) {
                        return null
                    }

                    // Identity comparison: wasModified[0] is set only when substitution returns a
                    // different object, and it is never reset to false.
                    if (substitutedBound !== upperBound && wasModified != null) {
                        wasModified[0] = true
                    }

                    if (copy.s) {
                        throw IllegalStateException("Type parameter descriptor is already initialized: " + copy.X0())
                    }
                    // Bounds that CloseableUtil.isIgnorable accepts are skipped and not added to
                    // copy.r.
                    if (CloseableUtil.isIgnorable(substitutedBound)) {
                        continue
                    }
                    copy.r.add(substitutedBound)
                }

                if (copy.s) {
                    throw IllegalStateException("Type parameter descriptor is already initialized: " + copy.X0())
                }
                // Setting s after the bounds means a type parameter listed twice, whose second
                // copy replaced the first in typeParameterMap, throws IllegalStateException on its
                // second visit.
                copy.s = true
            }

            return substitutor
        }

    }
}
