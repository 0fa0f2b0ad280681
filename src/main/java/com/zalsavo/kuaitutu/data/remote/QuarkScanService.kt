/*
 * Sends a bitmap to the remote scan endpoint with one function option and turns the answer back
 * into a bitmap, or filters it on the device instead. Each remote call compresses the image to
 * JPEG, Base64-encodes it, adds a fresh signature from QuarkSignatureManager and posts JSON to a
 * URL derived from the signed OCR URL, all on the IO dispatcher.
 */
package com.zalsavo.kuaitutu.data.remote

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.zalsavo.kuaitutu.core.scan.GlareReducer
import com.zalsavo.kuaitutu.core.scan.ScanFilters
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 夸克扫描图像服务：去手写、去水印、证件增强走签名接口（与 [QuarkOCRService] 同一签名与请求格式），本地增强走 core.scan 滤镜。
 * 远端失败放在 Result 里返回。
 */
class QuarkScanService(context: Context) {

    /**
     * Only the application context is kept, so a long-lived service does not hold on to an
     * activity.
     */
    private val context = context.applicationContext
    private val client = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
        .build()

    suspend fun removeHandwriting(bitmap: Bitmap): Result<Bitmap> = callRemote(bitmap, "RemoveHandwriting")

    /**
     * Another name for removeHandwriting; both send the RemoveHandwriting option.
     */
    suspend fun processImage(bitmap: Bitmap): Result<Bitmap> = removeHandwriting(bitmap)

    suspend fun process(bitmap: Bitmap): Result<Bitmap> = callRemote(bitmap, "RemoveWatermark")

    suspend fun enhanceRemote(bitmap: Bitmap): Result<Bitmap> = callRemote(bitmap, "EnhanceDocument")

    /** 本地增强：暗光环境先做局部对比度均衡，再做扫描增强。 */
    fun enhanceLocal(bitmap: Bitmap, isDarkEnvironment: Boolean): Bitmap? = runCatching {
        // An exception from either filter yields null instead of a bitmap.
        ScanFilters.enhance(if (isDarkEnvironment) GlareReducer.enhance(bitmap) else bitmap)
    }.getOrNull()

    private suspend fun callRemote(bitmap: Bitmap, function: String): Result<Bitmap> = withContext(Dispatchers.IO) {
        runCatching {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
            val image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
            val sign = QuarkSignatureManager.getSignature(context, isDebug = true)
            val body = JSONObject().apply {
                put("dataBase64", image)
                put("dataType", "image")
                put("serviceOption", "scan")
                // inputConfigs goes into the body as a JSON string, not a nested object, e.g. the
                // text {"function_option":"EnhanceDocument"}.
                put("inputConfigs", JSONObject().put("function_option", function).toString())
                put("reqId", sign.reqId)
                put("clientId", sign.clientId)
                put("signMethod", sign.signMethod)
                put("signNonce", sign.signNonce)
                put("timestamp", sign.timestamp)
                put("signature", sign.signature)
            }.toString().toRequestBody("application/json".toMediaTypeOrNull())
            // Swaps the trailing ocr/recognize for scan/process, so base/ocr/recognize becomes
            // base/scan/process; a URL without that suffix gets scan/process appended to the whole
            // of it.
            val url = sign.apiUrl.substringBeforeLast("ocr/recognize") + "scan/process"
            client.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) throw IllegalStateException("${response.code}: $text")
                val json = JSONObject(text)
                // The image may sit under data or at the top level of the answer, and imageBase64
                // is tried before dataBase64.
                val data = json.optJSONObject("data") ?: json
                val result = data.optString("imageBase64").ifEmpty { data.optString("dataBase64") }
                if (result.isEmpty()) throw IllegalStateException("服务器未返回图片")
                val bytes = Base64.decode(result, Base64.DEFAULT)
                // Bytes that are not a decodable image make decodeByteArray return null, which
                // becomes a failed Result.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IllegalStateException("图片无法解码")
            }
        }
    }
}
