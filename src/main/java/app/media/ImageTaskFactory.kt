package app.media

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Point
import android.net.Uri
import android.provider.OpenableColumns

import com.google.android.exoplayer2.e0_2
import com.google.android.exoplayer2.source.P_2
import com.google.android.exoplayer2.util.T_2
import com.google.common.collect.F_2
import com.google.common.collect.o_2

import app.chat.fileinfo.AttachmentInfo
import app.chat.fileinfo.CursorMapper

/**
 * Holds two captured values whose meaning depends on the callback in use: a content
 * resolver and a uri for [map], or track selection parameters and per-renderer values
 * for [create].
 */
class ImageTaskFactory(@JvmField val first: Any?, @JvmField val second: Any?) :
    MediaTrackSelector.TrackInfo.Factory, CursorMapper {

    override fun map(cursor: Cursor): AttachmentInfo {
        // The casts fail with ClassCastException unless the pair was built as a resolver and a
        // uri.
        val contentResolver = first as ContentResolver
        val uri = second as Uri
        val type = contentResolver.getType(uri) ?: ""
        val fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
        val fileSize = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))

        // A null display name throws here; a null MIME type has already become an empty string.
        return AttachmentInfo(uri, type, fileName!!, fileSize)
    }

    override fun create(renderGroup: Int, trackGroups: P_2, selectedDecoderCounters: IntArray): F_2<MediaTrackSelector.VideoTrackInfo> {
        val parameters = first as MediaTrackSelector.Parameters
        // second must hold one entry per render group.
        val renderId: Int = (second as IntArray)[renderGroup]

        // Smallest pixel count among the formats that fill at least 98% of the viewport
        var maxPixels = Integer.MAX_VALUE
        with(parameters) {
            // With either limit unset, maxPixels stays at MAX_VALUE and every track is qualified.
            if (maxWidth != Integer.MAX_VALUE && maxHeight != Integer.MAX_VALUE) {
                for (i in 0 until trackGroups.c) {
                    val film: e0_2 = trackGroups.m[i]
                    // Only formats with a known width and height are considered
                    if (film.r > 0 && film.s > 0) {
                        val viewportWidth: Int
                        val viewportHeight: Int
                        // The viewport is rotated when its orientation may change and differs from the format's
                        if (viewportOrientation && film.r > film.s != maxWidth > maxHeight) {
                            viewportWidth = maxHeight
                            viewportHeight = maxWidth
                        } else {
                            viewportWidth = maxWidth
                            viewportHeight = maxHeight
                        }

                        // Largest size with the format's aspect ratio that fits in the viewport
                        val widthProduct = film.r * viewportHeight
                        val heightProduct = film.s * viewportWidth
                        val maxMediaRes = if (widthProduct >= heightProduct) {
                            Point(viewportWidth, T_2.g(heightProduct, film.r))
                        } else {
                            Point(T_2.g(widthProduct, film.s), viewportHeight)
                        }

                        val imageSize = film.r * film.s
                        // Truncates toward zero: a fitted width of 1920 gives a threshold of 1881.
                        val minVideoPixels = (maxMediaRes.x * 0.98f).toInt()
                        val minVideoHeight = (maxMediaRes.y * 0.98f).toInt()

                        // Keeps the smallest pixel count among formats that reach both thresholds.
                        if (film.r >= minVideoPixels && film.s >= minVideoHeight && imageSize < maxPixels) {
                            maxPixels = imageSize
                        }
                    }
                }
            }
        }

        val tracks = o_2.a_2<MediaTrackSelector.VideoTrackInfo>()
        for (i in 0 until trackGroups.c) {
            val roundedWidth = trackGroups.m[i].b()
            // Compares b() with the pixel cap; a value of -1 never qualifies once a cap exists.
            val qualified = maxPixels == Integer.MAX_VALUE ||
                    (roundedWidth != -1 && roundedWidth <= maxPixels)
            // selectedDecoderCounters needs an entry for every track in the group.
            tracks.c(MediaTrackSelector.VideoTrackInfo(renderGroup, trackGroups, i, parameters,
                selectedDecoderCounters[i], renderId, qualified))
        }
        return tracks.g()
    }

}
