/*
 * Gives Glide one OkHttp client shared by every image load.
 */
package lib.base.mix

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Glide's network setup: one OkHttp client shared by the image loaders.
 */
object BaseGlideModule {
    /**
     * Built on the first call to getSGlideOkHttpClient and reused afterwards. lazy's default lock
     * builds it only once across threads. Connecting times out after 15s and reading after 30s.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun getSGlideOkHttpClient(): OkHttpClient = okHttpClient
}
