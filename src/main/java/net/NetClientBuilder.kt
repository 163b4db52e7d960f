package net

import okhttp3.OkHttpClient

/**
 * Builds the HTTP client that images are loaded through.
 */
class NetClientBuilder {
    fun build(): OkHttpClient = OkHttpClient.Builder().build()
}
