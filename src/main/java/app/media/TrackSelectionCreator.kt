package app.media

import android.os.Bundle

import com.google.android.exoplayer2.L0_2
import com.google.android.exoplayer2.extractor.mp4.k_2
import com.google.android.exoplayer2.source.P_2
import com.google.common.primitives.Ints

import app.playback.EventSink
import app.ui.Recorder

import kotlin.jvm.internal.M_2

import java.util.Collections

class TrackSelectionCreator() :
    com.google.android.exoplayer2.j_2.a_2<TrackSelection>,
    com.google.android.exoplayer2.util.t_2.a_2<EventSink>,
    com.google.common.base.c_2<Any?, k_2?> {

    @Suppress("UNUSED_PARAMETER")
    constructor(listener: EventSink.Listener, l0: L0_2) : this()

    /**
     * Null passes through; any other type that is not k_2 throws ClassCastException.
     */
    override fun apply(input: Any?): k_2? {
        return input as k_2?
    }

    override fun d(args: Bundle): TrackSelection {
        // Both bundle entries are required; a missing entry throws NullPointerException.
        val groupBundle = args.getBundle(TrackSelection.KEY_TRACK_GROUP)!!
        val tracks = P_2.q.d(groupBundle) as P_2
        val tracksArray = args.getIntArray(TrackSelection.KEY_TRACKS)!!
        // An empty array yields the shared empty list without calling Ints.
        val tracksList = if (tracksArray.isEmpty()) Collections.emptyList<Any>() else
            Ints.a_2(0, tracksArray.size, tracksArray)
        return TrackSelection(tracks, tracksList)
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
        fun appendType(reflection: M_2, type: Class<*>, builder: StringBuilder): String {
            // The returned text includes whatever the builder already held.
            builder.append(reflection.b(type))
            return builder.toString()
        }
    }

}
