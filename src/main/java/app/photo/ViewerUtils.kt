/*
 * Groups unrelated stateless helpers: unsigned byte comparison, ktor response body conversion,
 * type attribute building, tag creation, center-crop rectangle math, a troubleshooting link
 * builder and a list-based Compose Saver.
 */
package app.photo

import android.graphics.Rect
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import app.tag.Tag
import app.tag.TagFactory
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.Size
import io.ktor.http.content.NullBody
import io.ktor.serialization.ContentConvertException
import io.ktor.serialization.ContentConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import java.nio.charset.Charset
import kotlin.math.abs
import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal object ViewerUtils {

    fun compareBytesUnsigned(b: Byte, b2: Byte): Int {
        // Masking with 0xFF maps -128..-1 to 128..255, so for example 0x80 compared with 0x7F
        // gives 128 - 127 = 1 rather than a negative result.
        return (b.toInt() and 0xFF) - (b2.toInt() and 0xFF)
    }

    suspend fun readResponseBody(
        responseState: ArrayList<ContentConverter>,
        responseStateBuffer: ByteReadChannel,
        responseBodyType: TypeInfo,
        charset: Charset
    ): Any {
        // Tries the converters in order and stops at the first non-null result. It also stops once
        // the channel is exhausted, since later converters would get no data.
        var result: Any? = responseState.asFlow()
            .map { converter -> converter.deserialize(charset, responseBodyType, responseStateBuffer) }
            .firstOrNull { it != null || responseStateBuffer.isClosedForRead }
        if (result == null) {
            if (responseStateBuffer.isClosedForRead) {
                // Only a nullable target type may take an empty body, which then becomes NullBody.
                if (responseBodyType.kotlinType?.isMarkedNullable != true) {
                    throw ContentConvertException("No suitable converter found for $responseBodyType")
                }
                result = NullBody
            }
        }
        // Nothing converted and the channel is still readable: hand back the raw channel
        return result ?: responseStateBuffer
    }

    fun createTypeAttributes(
        usage: TypeUsage,
        isMarkedNullable: Boolean = false,
        isForAnnotationParameter: Boolean = false,
        withDeclaration: kotlin.reflect.jvm.internal.impl.descriptors.impl.k_2? = null
    ): qd.a_2 {
        val declarations = withDeclaration?.let { setOf(it) }
        return qd.a_2(usage, isForAnnotationParameter, isMarkedNullable, declarations)
    }

    fun createTag(str: String): Tag {
        return TagFactory.create(str)
    }

    /**
     * Calculate the rectangle for cropping the image in center crop mode.
     *
     * @param size the source size
     * @param target the target aspect ratio
     * @return the destination rectangle
     */
    fun centerCropRect(size: Size, target: AspectRatio): Rect {
        val sourceAR = AspectRatio.of(size.width, size.height).toFloat()
        val targetAR = target.toFloat()
        // Ratios within 0.0005 of each other count as equal, and the whole source is returned
        // uncropped.
        if (abs(sourceAR - targetAR) <= 0.0005f) {
            return Rect(0, 0, size.width, size.height)
        }

        val cropWidth: Int
        val cropHeight: Int
        val left: Int
        val top: Int

        val currentAR = AspectRatio.of(size.width, size.height).toFloat()
        // A source wider than the target keeps its full height and trims the sides. For example,
        // 1920x1080 cropped to 4:3 gives width round(1.333*1080) = 1440 and left (1920-1440)/2 =
        // 240, so the rect is 240,0,1680,1080.
        if (currentAR > target.toFloat()) {
            cropHeight = size.height
            cropWidth = Math.round(target.toFloat() * cropHeight)
            left = Math.round((size.width - cropWidth) / 2F)
            top = 0
        } else {
            cropWidth = size.width
            cropHeight = Math.round(cropWidth / target.toFloat())
            left = 0
            top = Math.round((size.height - cropHeight) / 2F)
        }
        return Rect(left, top, left + cropWidth, top + cropHeight)
    }

    /**
     * Appends link as the fragment of a fixed troubleshooting page address.
     */
    fun buildTroubleshootingUrl(link: String): String =
        "https://github.com/google/gson/blob/main/Troubleshooting.md#$link"

    /**
     * The unchecked cast lets restore take a List while Saver passes it an Any. The cast holds
     * only when the saved value is the List that save produced.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T, Saveable> createListSaver(
        save: SaverScope.(value: T) -> List<Saveable>,
        restore: (list: List<Saveable>) -> T?
    ): Saver<T, Any> = Saver(
        save = { save(it) },
        restore = restore as (Any) -> T?
    )
}
