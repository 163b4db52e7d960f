package util

import app.util3.toVisibility
import android.view.View
import kotlinx.coroutines.Job
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.CancellationException

class AppUtilsTest {

    @Test(expected = CancellationException::class)
    fun ensureActiveThrowsOnceTheContextsJobIsCancelled() {
        val job = Job()
        job.ensureActive()
        job.cancel()
        job.ensureActive()
    }

    @Test
    fun concatJoinsArraysInOrder() {
        assertArrayEquals(byteArrayOf(1, 2, 3), concat(byteArrayOf(1), byteArrayOf(), byteArrayOf(2, 3)))
    }

    @Test
    fun onlyTrueIsVisible() {
        assertEquals(View.VISIBLE, true.toVisibility())
        assertEquals(View.GONE, false.toVisibility())
        assertEquals(View.GONE, (null as Boolean?).toVisibility())
    }
}
