/*
 * Registers Glide's network loading so that image requests modelled as GlideUrl are streamed
 * through an OkHttp client, leaving builder options unchanged.
 */
package com.rennedex.works.core.commonui.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import okhttp3.OkHttpClient

@Suppress("UNUSED")
class GlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // No options to apply.
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Load images through an OkHttp client.
        val client = OkHttpClient.Builder().build()
        // Because this uses replace rather than append, the existing GlideUrl-to-InputStream
        // loaders are removed and this factory serves those requests, using OkHttp's default
        // client settings.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

}
