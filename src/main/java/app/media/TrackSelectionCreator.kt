/*
 * Rebuilds a TrackSelectionOverride from a Bundle, casts an arbitrary input to a nullable Track,
 * and serves as a listener event whose invoke leaves the sink untouched. Both constructors produce
 * the same stateless object. The companion's helpers work on objects passed in: one feeds a
 * Recorder a flag and then an int before reading its result, and the other appends a reflected
 * Kotlin class to a builder.
 */
package app.media

import android.os.Bundle

import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Util
import com.google.common.base.Function
import com.google.common.primitives.Ints

import app.playback.EventSink
import app.ui.Recorder

import kotlin.jvm.internal.ReflectionFactory

import java.util.Collections

class TrackSelectionCreator() :
    Bundleable.Creator<TrackSelectionOverride>,
    ListenerSet.Event<EventSink>,
    Function<Any?, Track?> {

    @Suppress("UNUSED_PARAMETER")
    constructor(listener: EventSink.Listener, l0: Tracks) : this()

    /**
     * Null passes through; any other type that is not a Track throws ClassCastException.
     */
    override fun apply(input: Any?): Track? {
        return input as Track?
    }

    override fun fromBundle(args: Bundle): TrackSelectionOverride {
        // Keys are the max-radix strings of 0 and 1; a missing group bundle or index array throws
        // NullPointerException through !!.
        val groupBundle = args.getBundle(Util.intToStringMaxRadix(0))!!
        val tracks = TrackGroup.CREATOR.fromBundle(groupBundle)
        val tracksArray = args.getIntArray(Util.intToStringMaxRadix(1))!!
        // Ints.asList gives a fixed-size list view backed by the array.
        val tracksList = if (tracksArray.isEmpty()) Collections.emptyList<Int>() else
            Ints.asList(*tracksArray)
        return TrackSelectionOverride(tracks, tracksList)
    }

    override fun invoke(sink: EventSink) {

    }

    companion object {
        @JvmStatic
        fun recordAndGet(recorder: Recorder, flag: Boolean, value: Int): Any? {
            // The flag is recorded before the int, and the result is read only after both.
            recorder.recordFlag(flag)
            recorder.recordInt(value)
            return recorder.result()
        }

        // Appends the reflected form of the class and returns the whole text
        @JvmStatic
        fun appendType(reflection: ReflectionFactory, type: Class<*>, builder: StringBuilder): String {
            builder.append(reflection.getOrCreateKotlinClass(type))
            return builder.toString()
        }
    }

}
