/*
 * Talks to the server's smart-erase service and uploads pictures for it. detect and apply switch
 * to the IO dispatcher and hand the work, together with this repository, to separate lambda
 * classes. The internal helpers build the Retrofit service, the Bearer header and full URLs,
 * shorten values for logs, and turn each ApiResponse into a Result. uploadBitmapCoroutine writes a
 * Bitmap to a cache file, sends it through OSSManager and returns the stored URL.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.remote.api.SmartEraseApi
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseApplyResponse
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseDetectResponse
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseRegion
import com.zalsavo.kuaitutu.data.remote.DomainFallbackInterceptor
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Response

/**
 * 智能擦除仓库类。
 * 负责 Bitmap 转文件上传到 OSS。
 */
class SmartEraseRepository(context: Context) {

    /**
     * Only the application context is kept, so the repository does not hold on to an Activity.
     */
    private val context: Context = context.applicationContext
    /**
     * Lazy, so OSSManager is fetched only on the first upload.
     */
    private val ossManager: OSSManager by lazy { OSSManager.getInstance(this.context) }

    /**
     * Calling the factory object creates a fresh Retrofit service from the shared RetrofitClient
     * on every call.
     */
    internal fun api(): SmartEraseApi = SmartEraseApiFactory()

    internal fun token(): String = "Bearer ${AuthTokenStore.getToken(context).orEmpty()}"

    /**
     * Plain string join with no separator added, so path must fit how the base URL ends.
     */
    internal fun buildUrl(path: String): String = RetrofitClient.getInstance().baseUrl + path

    /**
     * For logs only: drops the query string, then keeps the last 60 characters; e.g.
     * ".../a/b.png?sig=x" becomes ".../a/b.png", and null gives "null".
     */
    internal fun shortUrl(url: String?): String = url?.substringBefore('?')?.takeLast(60) ?: "null"

    /**
     * Describes only the first region, as its type plus rect, or as the polygon's point count when
     * rect is null, e.g. "text:polygon(4)"; a null or empty list gives "none".
     */
    internal fun describeRegions(regions: List<SmartEraseRegion>?): String =
        regions?.firstOrNull()?.let { "${it.type}:${it.rect ?: "polygon(${it.polygon.size})"}" } ?: "none"

    /** Success only for an HTTP 2xx whose body has code 0 and a payload; otherwise the server's message. */
    internal fun <T> toResult(response: Response<ApiResponse<T>>, step: String): Result<T> {
        val body = response.body()
        val data = body?.data
        // The body's message wins even on a failed HTTP status; with no body, a 500 in step
        // "detect" yields "smart erase detect failed: HTTP 500".
        return if (response.isSuccessful && body?.code == 0 && data != null) Result.success(data)
        else Result.failure(Exception(body?.message ?: "smart erase $step failed: HTTP ${response.code()}"))
    }

    /** Asks the server for the regions of [eraseType] ("text" or "person") on the picture at [sourceImageUrl]. */
    suspend fun detect(sourceImageUrl: String, pageIndex: Int, eraseType: String): Result<SmartEraseDetectResponse> =
        withContext(Dispatchers.IO) { SmartEraseDetectLambda(sourceImageUrl, pageIndex, eraseType, this@SmartEraseRepository).invoke(this) }

    /** Has the server erase [regions] and the white of the mask at [manualMaskUrl] from the picture; the answer names the new picture. */
    suspend fun apply(
        sourceImageUrl: String,
        pageIndex: Int,
        eraseType: String,
        regions: List<SmartEraseRegion>,
        manualMaskUrl: String?,
    ): Result<SmartEraseApplyResponse> = withContext(Dispatchers.IO) {
        SmartEraseApplyLambda(sourceImageUrl, pageIndex, eraseType, regions, manualMaskUrl, this@SmartEraseRepository).invoke(this)
    }

    /**
     * Compresses bitmap into a cache file named prefix_time.ext, uploads it as "image" and returns
     * the upload's Result, which holds the URL on success; any exception on the way becomes a
     * failure. PNG is lossless, so quality matters only for other formats.
     */
    internal suspend fun uploadBitmapCoroutine(
        format: Bitmap.CompressFormat,
        prefix: String,
        quality: Int,
        bitmap: Bitmap,
    ): Result<String> {
        return try {
            val extension = if (format == Bitmap.CompressFormat.PNG) "png" else "jpg"
            val tempFile = File(
                context.cacheDir,
                "${prefix}_${System.currentTimeMillis()}.$extension",
            )
            tempFile.outputStream().use { outputStream ->
                if (!bitmap.compress(format, quality, outputStream)) {
                    // Returning from inside use still closes the stream first.
                    return Result.failure(Exception("bitmap compress failed"))
                }
            }
            // 文件写入并关闭后再上传
            Log.d(
                "yyy",
                "smartErase uploadBitmap/request prefix=$prefix format=$extension quality=$quality bitmap=${bitmap.width}x${bitmap.height} fileSize=${tempFile.length()}",
            )
            val uploadResult = ossManager.uploadFile(tempFile.absolutePath, "image")
            uploadResult.onSuccess { ossUrl ->
                Log.d("yyy", "smartErase uploadBitmap/success prefix=$prefix url=${shortUrl(ossUrl)}")
            }
            uploadResult.onFailure { error ->
                Log.d("yyy", "smartErase uploadBitmap/failure prefix=$prefix error=${error.message}", error)
            }
            // The onSuccess and onFailure calls only log; the result passes through unchanged.
            uploadResult
        } catch (e: Exception) {
            Log.e("SmartEraseRepository", "uploadBitmap failed", e)
            Log.d("yyy", "smartErase uploadBitmap/exception prefix=$prefix error=${e.message}", e)
            Result.failure(e)
        }
    }

    private object SmartEraseApiFactory : () -> SmartEraseApi {
        override fun invoke(): SmartEraseApi = RetrofitClient.getInstance().create(SmartEraseApi::class.java)
    }

    /**
     * Builds a new client on each invoke, allowing 30 seconds to connect and 120 to read, with
     * DomainFallbackInterceptor added.
     */
    private object OkHttpClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(DomainFallbackInterceptor())
            .build()
    }
}
