/*
 * Supplies OkHttp clients with 30-second connect and read timeouts; each invocation builds a
 * separate client.
 */
package com.zalsavo.kuaitutu.data.service

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object OkHttpClientProvider : () -> OkHttpClient {
    override fun invoke(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
}
