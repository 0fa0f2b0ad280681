/*
 * Only an IOException from the first attempt, such as a refused connection or a timeout, leads to
 * the retry; an HTTP error status comes back unchanged.
 */
package com.zalsavo.kuaitutu.data.remote

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * When a request cannot reach its host, sends it once more to the API host the app is set to
 * ([RetrofitClient.resolveBaseUrl]), keeping its path and query.
 */
class DomainFallbackInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            val fallback = RetrofitClient.resolveBaseUrl().toHttpUrlOrNull() ?: throw e
            // A request already aimed at the fallback host and port would fail the same way again,
            // so the first error is rethrown instead.
            if (fallback.host == request.url.host && fallback.port == request.url.port) throw e
            val url = request.url.newBuilder().scheme(fallback.scheme).host(fallback.host).port(fallback.port).build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }
}
