/*
 * Checks that Glide's registry offers the OkHttp loader first for GlideUrl models, so image URLs
 * load through OkHttp. Glide is a process-wide singleton, so tearDown resets it after each test.
 */
package com.rennedex.works.core.commonui.glide

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlideModuleTest {
    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun imageUrlsLoadThroughOkHttp() {
        val glide = Glide.get(RuntimeEnvironment.getApplication())
        // Nothing is fetched; the test only inspects which loaders are registered for the model.
        val loaders = glide.registry.getModelLoaders(GlideUrl("http://127.0.0.1/image.png"))
        assertTrue(loaders.first() is OkHttpUrlLoader)
    }
}
