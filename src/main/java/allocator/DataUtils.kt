// readAvailable and readFully copy ktor-io's own packet reading and call its internal head helpers.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package allocator

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.Constraints
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.internal.ChunkBuffer
import io.ktor.utils.io.core.internal.completeReadHead
import io.ktor.utils.io.core.internal.prepareReadNextHead
import io.ktor.utils.io.core.readFully
import app.cyvevik.common.NeloLocalData
import logging.logWarn
import util.BufferUtil.ArrayWindow
import util.throwPrematureEnd
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Serves two roles: as a MapFactory it hands out insertion-ordered maps, and as a Glide transcoder
 * it turns a GIF drawable's buffer into a bytes resource. The companion holds formatting and
 * packet-reading helpers that keep no state of their own.
 */
class DataUtils : MapFactory, ResourceTranscoder<GifDrawable, ByteArray> {

    companion object {
        /**
         * Appends one tab per level, so an indent of zero or below appends nothing. Any exception
         * is logged as a warning and not rethrown, so the caller keeps whatever was appended
         * before the failure.
         */
        fun appendIndent(indent: Int, sb: StringBuilder) {
            try {
                for (i in 0 until indent) {
                    sb.append('\t')
                }
            } catch (e: Exception) {
                NeloLocalData.getInnerLogger().logWarn("addIndentBlank error", e)
            }
        }

        /**
         * The constraints arrive as the packed Long form of Constraints. Vertical checks that
         * maxHeight is finite, and every other orientation checks maxWidth. A failed check throws
         * IllegalStateException carrying the matching message.
         */
        fun checkScrollConstraints(
            constraints: Long,
            orientation: Orientation
        ) {
            if (orientation == Orientation.Vertical) {
                check(Constraints(constraints).maxHeight != Constraints.Infinity) {
                    "Vertically scrollable component was measured with an infinity maximum height " +
                            "constraints, which is disallowed. One of the common reasons is nesting layouts " +
                            "like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a " +
                            "header before the list of items please add a header as a separate item() before " +
                            "the main items() inside the LazyColumn scope. There are could be other reasons " +
                            "for this to happen: your ComposeView was added into a LinearLayout with some weight, " +
                            "you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                            "Please try to remove the source of infinite constraints in the hierarchy above the " +
                            "scrolling container."
                }
            } else {
                check(Constraints(constraints).maxWidth != Constraints.Infinity) {
                    "Horizontally scrollable component was measured with an infinity maximum width " +
                            "constraints, which is disallowed. One of the common reasons is nesting layouts " +
                            "like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header " +
                            "before the list of items please add a header as a separate item() before the " +
                            "main items() inside the LazyRow scope. There are could be other reasons for " +
                            "this to happen: your ComposeView was added into a LinearLayout with some weight, " +
                            "you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                            "Please try to remove the source of infinite constraints in the hierarchy above " +
                            "the scrolling container."
                }
            }
        }

        /**
         * Copies the non-null elements in their original order into a list pre-sized to the input,
         * so an all-null or empty input gives an empty list.
         */
        fun <T> filterNonNull(collection: List<T?>): ArrayList<T> {
            val list = ArrayList<T>(collection.size)
            for (element in collection) {
                if (element != null) {
                    list.add(element)
                }
            }
            return list
        }

        /**
         * With limit 2 and elements a, b, c, the result is "a, b, ..." between prefix and postfix.
         * A limit of 0 yields only prefix, truncated and postfix, and a negative limit appends
         * every element.
         */
        fun <T> joinToString(
            collection: List<T?>, separator: String = ", ",
            prefix: String = "", postfix: String = "", limit: Int = -1,
            truncated: String = "...", transform: ((T?) -> CharSequence)? = null
        ): String {
            val after = StringBuilder()
            after.append(prefix)
            var count = 0
            for (element in collection) {
                // The separator goes in before the limit test, so the element that overflows the
                // limit also leaves a trailing separator ahead of the truncation marker.
                if (++count > 1) after.append(separator)
                if (limit < 0 || count <= limit) {
                    if (transform != null) {
                        after.append(transform(element))
                    } else {
                        // A null element goes through the CharSequence overload, which
                        // StringBuilder writes as "null".
                        if (element == null || element is CharSequence) {
                            after.append(element as CharSequence?)
                        } else if (element is Char) {
                            after.append(element)
                        } else {
                            after.append(element.toString())
                        }
                    }
                } else {
                    break
                }
            }
            // This holds only when the loop broke early, because only then can count exceed limit.
            if (limit in 0..<count) after.append(truncated)
            after.append(postfix)
            return after.toString()
        }

        /**
         * Breaks lines after opening brackets and commas and before closing brackets, indenting
         * with one tab per nesting level, but only outside string literals. For example,
         * {"a":1,"b":[2]} becomes a leading newline, then {, tab "a":1, tab "b":[, two tabs 2, tab
         * ], and } on separate lines. An empty input or an exception returns an empty string.
         */
        fun formatJson(input: String): String {
            var flagQ = false
            var last = ' '
            var gap = 0
            var output = ""
            try {
                if ("" == input) {
                    return ""
                }
                val stringBuilder = StringBuilder()
                stringBuilder.append('\n')
                for (ch in input) {
                    when (ch) {
                        '"' -> {
                            // A quote right after a backslash is treated as escaped and does not
                            // toggle the in-string flag.
                            if (last != '\\') {
                                flagQ = !flagQ
                            }
                            stringBuilder.append(ch)
                        }

                        '[', '{' -> {
                            stringBuilder.append(ch)
                            if (!flagQ) {
                                stringBuilder.append('\n')
                                gap++
                                appendIndent(gap, stringBuilder)
                            }
                        }

                        ']', '}' -> {
                            // The newline and dedent are written before the bracket so that it
                            // lines up with the line holding its opener. Unbalanced input can
                            // drive gap below zero, which simply yields no indent.
                            if (!flagQ) {
                                stringBuilder.append('\n')
                                gap--
                                appendIndent(gap, stringBuilder)
                            }
                            stringBuilder.append(ch)
                        }

                        ',' -> {
                            stringBuilder.append(ch)
                            if (last != '\\' && !flagQ) {
                                stringBuilder.append('\n')
                                appendIndent(gap, stringBuilder)
                            }
                        }

                        else -> {
                            stringBuilder.append(ch)
                        }
                    }
                    last = ch
                }
                output = stringBuilder.toString()
            } catch (e: Exception) {
                NeloLocalData.getInnerLogger().logWarn("formatJSON error", e)
            }
            return output
        }

        /**
         * Copies up to length bytes into dst starting at offset, moving through the packet's chain
         * of chunk buffers. It returns how many bytes were copied, which falls short of length
         * when the packet runs out. For example, length 10 with heads of 4 and 10 bytes copies 4,
         * moves to the next head, copies 6 and returns 10.
         */
        fun ByteReadPacket.readAvailable(dst: ByteArray, offset: Int, length: Int): Int {
            var remaining = length
            var copied = offset
            // A null head means nothing is readable, so remaining stays equal to length and the
            // result is 0.
            val buffer = prepareReadHead(minSize = 1)
            if (buffer != null) {
                var current: ChunkBuffer = buffer
                // The finally block completes current only while this is true, that is, for the
                // first head or for one just returned by prepareReadNextHead.
                var release = true
                try {
                    while (true) {
                        // A head holding more than is still wanted is read only partly, and the
                        // rest stays for later reads.
                        val shouldCopy = minOf(remaining, current.readRemaining)
                        current.readFully(dst, copied, shouldCopy)
                        remaining -= shouldCopy
                        copied += shouldCopy
                        if (remaining <= 0) {
                            break
                        }
                        // A head that could not be advanced is not completed here
                        release = false
                        current = prepareReadNextHead(current) ?: break
                        release = true
                    }
                } finally {
                    if (release) {
                        completeReadHead(current)
                    }
                }
            }

            // The count actually copied: length minus whatever no head could supply.
            return length - remaining
        }

        /**
         * Runs the same head-walking copy as readAvailable but demands all length bytes. For
         * example, asking for 8 when only 5 remain leaves remaining at 3, which is passed to
         * throwPrematureEnd.
         */
        fun Input.readFully(dst: ByteArray, offset: Int, length: Int) {
            var remaining = length
            var copied = offset
            val buffer = prepareReadHead(minSize = 1)
            if (buffer != null) {
                var current: ChunkBuffer = buffer
                var release = true
                try {
                    while (true) {
                        val shouldCopy = minOf(remaining, current.readRemaining)
                        current.readFully(dst, copied, shouldCopy)
                        remaining -= shouldCopy
                        copied += shouldCopy
                        if (remaining <= 0) {
                            break
                        }
                        // A head that could not be advanced is not completed here
                        release = false
                        current = prepareReadNextHead(current) ?: break
                        release = true
                    }
                } finally {
                    if (release) {
                        completeReadHead(current)
                    }
                }
            }
            // Also reached when no head exists at all and length is positive, so an exhausted
            // input fails here instead of returning quietly.
            if (remaining > 0) {
                remaining.throwPrematureEnd()
            }
        }
    }

    /**
     * Takes the drawable's ByteBuffer and wraps its bytes from index 0 up to limit in a
     * BytesResource.
     */
    override fun transcode(resource: Resource<GifDrawable>, options: Options): Resource<ByteArray> {
        val input = resource.get().buffer
        // A read-only buffer or one with no backing array cannot give up its array, so the bytes
        // are copied out.
        val data = if (input.isReadOnly || !input.hasArray()) {
            // The read-only view has its own position, so resetting it to 0 and doing the bulk get
            // leave the drawable buffer's position untouched.
            val readOnlyCopy = input.asReadOnlyBuffer()
            val arr = ByteArray(readOnlyCopy.limit())
            readOnlyCopy.position(0)
            readOnlyCopy[arr]
            arr
        } else {
            val arrayWindow: ArrayWindow? = input.run {
                ArrayWindow(array(), arrayOffset(), limit())
            }
            // When the window spans the whole backing array (offset 0 and a limit of 100 for a
            // 100-byte array), that array is returned without copying, so the resource shares
            // storage with the drawable. With a limit of 60, only 60 bytes are copied.
            if (arrayWindow != null && arrayWindow.offset == 0 && arrayWindow.limit == arrayWindow.array.size) {
                input.array()
            } else {
                val readOnlyCopy = input.asReadOnlyBuffer()
                val arr = ByteArray(readOnlyCopy.limit())
                readOnlyCopy.position(0)
                readOnlyCopy[arr]
                arr
            }
        }
        return BytesResource(data)
    }

    /**
     * Unlike ChannelBodyReader's sorted concurrent map, this map keeps keys in insertion order and
     * is not synchronized.
     */
    override fun createMap() = LinkedHashMap<Any, Any>()
}
