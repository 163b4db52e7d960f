// Parts of this file copy internals of kotlinx.coroutines and ktor-io and call the library's own
// internal members.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "DEPRECATION_ERROR")
@file:JvmName("AppUtilsKt")

package util

import android.content.Context
import androidx.annotation.StringRes
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.zIndex as layerZIndex
import androidx.fragment.app.Fragment
import io.ktor.utils.io.charsets.Charsets
import io.ktor.utils.io.charsets.decode
import io.ktor.utils.io.charsets.encodeToImpl
import io.ktor.utils.io.core.BytePacketBuilder
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.Output
import io.ktor.utils.io.core.internal.EmptyByteArray
import io.ktor.utils.io.core.internal.encodeUTF8
import io.ktor.utils.io.core.internal.prepareWriteHead as prepareChunk
import io.ktor.utils.io.core.readFully
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.JobSupport
import java.io.EOFException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.util.AbstractCollection
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.math.hypot
import kotlin.random.Random

fun newJob(): CompletableJob = Job(null)

fun <T : Any> addIfNotNull(element: T?, collection: AbstractCollection<in T>) {
  element?.let { collection.add(it) }
}

fun emptyRangeMessage(from: Number, until: Number): String =
  "Random range is empty: [$from, $until)."

fun CoroutineContext.cancelJob(e: CancellationException) {
  get(Job.Key) ?.let { job -> job.cancel(e) }
}

suspend fun Job.joinJob() {
  // Cancelling first means join waits only for cancellation to finish, not for normal completion.
  cancel(null)
  join()
}

fun <T> ArrayList<T>.optimizeList(): List<T> {
  // Empty and single-element lists are replaced by compact read-only lists;
  // larger lists are trimmed and returned as they are.
  return when (size) {
    0 -> emptyList()
    1 -> listOf(first())
    else -> this.apply { trimToSize() }
  }
}

// Concatenates multiple arrays. The main difference with System.arrayCopy()
// is that this method will allocate the resulting array.
@Throws(GeneralSecurityException::class)
fun concat(vararg arrays: ByteArray): ByteArray {
  // First determine the size of the output array and check for integer
  // overflow.
  var size = 0
  for (array in arrays) {
    // Checked before adding so the total cannot wrap past Int.MAX_VALUE into a negative array
    // size.
    if (size > Int.MAX_VALUE - array.size) {
      throw GeneralSecurityException("exceeded size limit")
    }
    size += array.size
  }
  val result = ByteArray(size)
  var pos = 0
  for (array in arrays) {
    System.arraycopy(array, 0, result, pos, array.size)
    pos += array.size
  }
  return result
}

/**
 * Calculate distance between two points
 *
 * @param x1   First point x-coordinate
 * @param y1   First pint y-coordinate
 * @param x2   Second point x-coordinate
 * @param y2   Second pint y-coordinate
 * @return Distance between given points
 */
fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
  return hypot(x2 - x1, y2 - y1)
}

/**
 * Calculate maximum distance of the corners from the given point
 *
 * @param pointX  Point x-coordinate
 * @param pointY  Point y coordinate
 * @param canvasWidth   The width of the canvas
 * @param canvasHeight  The height of the canvas
 * @return Maximum distance of the corners from the given point
 */
fun maxCornerDistance(
  pointX: Float, pointY: Float, canvasWidth: Float, canvasHeight: Float
): Float {
  val a = distance(pointX, pointY, 0f, 0f)
  val b = distance(pointX, pointY, canvasWidth, 0f)
  val c = distance(pointX, pointY, canvasWidth, canvasHeight)
  val d = distance(pointX, pointY, 0f, canvasHeight)
  // Comparisons are strict, so on a tie a later corner is returned. Its distance is equal, so the
  // maximum is unchanged.
  return if (a > b && a > c && a > d) {
    a
  } else if (b > c && b > d) {
    b
  } else if (c > d) {
    c
  } else {
    d
  }
}

/** Ensure that current [job] is [active][Job.isActive] */
@OptIn(InternalCoroutinesApi::class)
@Throws(CancellationException::class)
fun CoroutineContext.ensureActive() {
  get(Job.Key)?.let { job ->
    if (!job.isActive) { throw job.getCancellationException() }
  }
}

/** Returns the [Job] instance from the current coroutine context or throws [IllegalStateException] if there is no [Job] instance in the context */
val CoroutineContext.requireJob: Job
  get() = get(Job.Key) ?: error("Current context doesn't contain Job in it: $this")

@OptIn(InternalComposeApi::class)
fun stringResource(@StringRes id: Int, composer: Composer): String {
  // Read so that a configuration change, such as a new locale, makes this string be resolved
  // again.
  composer.consume(LocalConfiguration)
  return (composer.consume(LocalContext) as Context).resources.getString(id)
}

@OptIn(InternalCoroutinesApi::class)
@Suppress("EXPOSED_PARAMETER_TYPE")
fun Job.invokeOnCompletion(
  onCancelling: Boolean = false,
  invokeImmediately: Boolean = true,
  handler: JobNode
): DisposableHandle {
  // JobSupport takes the node directly; other jobs get it wrapped as a function reference.
  return if (this is JobSupport) {
    // The node carries its own onCancelling flag.
    invokeOnCompletionInternal(
      invokeImmediately,
      handler
    )
  } else {
    invokeOnCompletion(onCancelling, invokeImmediately) { cause -> handler.invoke(cause) }
  }
}

/**
 * This bit of magic means contexts without a Job are considered "active".
 */
val CoroutineContext.isActiveOrNoJob: Boolean get() = get(Job.Key)?.isActive ?: true

fun Random.Default.nextIntInRange(range: IntRange): Int {
  require(!range.isEmpty()) { "Cannot get random in empty range: $range" }
  val first = range.first
  val last = range.last
  // nextInt's upper bound is exclusive, so last + 1 would overflow when last is Int.MAX_VALUE.
  // That case shifts the range down by one instead: 5..Int.MAX_VALUE draws nextInt(4,
  // Int.MAX_VALUE) and adds 1.
  return if (last < Int.MAX_VALUE) {
    nextInt(first, last + 1)
  } else if (first > Int.MIN_VALUE) {
    nextInt(first - 1, last) + 1
  } else {
    // Only the full Int range reaches here, and plain nextInt() already covers it.
    nextInt()
  }
}

fun Int.throwPrematureEnd() {
  throw EOFException("Premature end of stream: expected $this bytes")
}

fun ByteReadPacket.readAllBytes(): ByteArray {
  val packetSize = remaining
  // remaining is a Long, while a ByteArray holds at most Int.MAX_VALUE bytes.
  if (packetSize > Int.MAX_VALUE) {
    throw IllegalArgumentException(
      "Unable to convert to a ByteArray: packet is too big"
    )
  }

  val size = packetSize.toInt()
  val result: ByteArray
  if (size != 0) {
    result = ByteArray(size)
    readFully(result, 0, size)
  } else {
    // An empty packet gets one shared empty array and nothing is read.
    result = EmptyByteArray
  }
  return result
}

fun ByteReadPacket.readString(charset: Charset): String =
  charset.newDecoder().decode(this, Int.MAX_VALUE)

fun Fragment.findFragment(l: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> {
  return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> l(result) }
}

fun Output.writeString(text: CharSequence, fromIndex: Int, toIndex: Int, charset: Charset) {
  when {
    charset === Charsets.UTF_8 -> {
      var index = fromIndex
      var chunk = prepareChunk(1, null)

      try {
        do {
          val result = chunk.memory.encodeUTF8(
            text, index, toIndex, chunk.writePosition, chunk.writeRemaining
          ).value

          // The upper 16 bits hold the characters read, the lower 16 bits the bytes written
          val charactersEncoded = (result ushr 16) and 0xffff
          index += charactersEncoded
          chunk.commitWritten(result and 0xffff)

          val remaining = when {
            // Nothing fit in the current chunk although text remains, so a chunk with at least 8
            // free bytes is requested. Without this the loop would keep retrying the same full
            // chunk.
            charactersEncoded == 0 && index < toIndex -> 8
            index < toIndex -> 1
            else -> 0
          }

          if (remaining > 0) {
            chunk = prepareChunk(remaining, chunk)
          } else {
            break
          }
        } while (true)
      } finally {
        // Runs even if encoding throws, after whatever bytes were already committed.
        this.afterHeadWrite()
      }

    }
    else -> charset.newEncoder().encodeToImpl(this, text, fromIndex, toIndex)
  }
}

/**
 * Write fully the whole [text] of chars to the output as UTF-8 octets.
 */
fun BytePacketBuilder.writeUtf8(text: CharSequence) {
  writeString(text, 0, text.length, Charsets.UTF_8)
}

fun ByteBuffer.xorBuffers(x: ByteBuffer, y: ByteBuffer, length: Int) {
  // All lengths are checked before any byte moves, so a rejected call changes no buffer. On
  // success the positions of this, x and y each advance by length.
  if (
    length < 0
    || x.remaining() < length
    || y.remaining() < length
    || remaining() < length
  ) {
    throw IllegalArgumentException(
      "That combination of buffers, offsets and length to xor " +
              "result in out-of-bond accesses."
    )
  }

  var index = 0
  while (index < length) {
    put((x.get().toInt() xor y.get().toInt()).toByte())
    index++
  }
}

/**
 * Returns the xor of [len] many bytes from x and y starting at position [offsetX]
 * and [offsetY] respectively.
 */
fun xorBytes(
  offsetX: Int, offsetY: Int, len: Int,
  x: ByteArray, y: ByteArray
): ByteArray {
  // Written as size - len < offset rather than offset + len > size so the check itself cannot
  // overflow. With size 16 and len 4, the offset may be at most 12.
  if (len < 0 || x.size - len < offsetX || y.size - len < offsetY) {
    throw IllegalArgumentException(
      "That combination of buffers, offsets and length to xor "
              + "result in out-of-bond accesses."
    )
  }

  val result = ByteArray(len)

  for (i in 0 until len) {
    result[i] = (x[offsetX + i].toInt() xor y[offsetY + i].toInt()).toByte()
  }

  return result
}

fun xorArrays(x: ByteArray, y: ByteArray): ByteArray {
  // Equal lengths are enforced here, since xorBytes alone would accept a longer y.
  require(x.size == y.size) { "The lengths of x and y should match." }
  return xorBytes(0, 0, x.size, x, y)
}

fun Modifier.zIndex(zIndex: Float): Modifier = this.layerZIndex(zIndex)
