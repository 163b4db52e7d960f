package streamkeys

import android.app.Application
import android.net.Uri
import com.google.android.exoplayer2.upstream.ParsingLoadable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamKeyFilteringFactoryTest {
    private class Manifest(val keys: List<StreamKey>) : StreamKeyFilterable<Manifest> {
        override fun filterStreamKeys(streamKeys: List<StreamKey>) = Manifest(keys.filter { it in streamKeys })
    }

    @Test
    fun parsedManifestKeepsOnlyTheGivenStreamsAndAnEmptyListKeepsAll() {
        val parsed = Manifest(listOf(StreamKey(0, 0, 0), StreamKey(0, 1, 0), StreamKey(1, 1, 0)))
        val upstream = ParsingLoadable.Parser { _, _ -> parsed }

        val filtered = StreamKeyFilteringFactory(upstream, listOf(StreamKey(0, 1, 0))).parse(Uri.EMPTY, "".byteInputStream())
        assertEquals(listOf(StreamKey(0, 1, 0)), filtered.keys)
        assertSame(parsed, StreamKeyFilteringFactory(upstream, emptyList()).parse(Uri.EMPTY, "".byteInputStream()))
    }
}
