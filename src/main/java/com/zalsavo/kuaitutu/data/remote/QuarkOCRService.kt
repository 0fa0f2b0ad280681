/*
 * Sends a bitmap to a remote OCR endpoint and turns the recognized blocks into plain text.
 * recognize compresses the bitmap to JPEG and Base64-encodes it, fetches signature fields from
 * QuarkSignatureManager, and has buildRequest post them as one JSON body to the signature's
 * apiUrl. The reply is parsed with Gson, and either a nested data.ocrInfo or a top-level ocrInfo
 * list is accepted. extractText then cleans each block's text and joins the non-blank results. A
 * single instance, built on the application context, shares one OkHttpClient across all calls.
 */
package com.zalsavo.kuaitutu.data.remote

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.data.remote.dto.QuarkOCRInfo
import com.zalsavo.kuaitutu.data.remote.dto.QuarkOCRResponse
import com.zalsavo.kuaitutu.data.remote.dto.SignatureData
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 夸克OCR服务
 */
class QuarkOCRService(private val context: Context) {

    companion object {
        private const val TAG = "QuarkOCRService"
        private const val TIMEOUT_SECONDS = 60L
        private const val IMAGE_QUALITY = 95

        /**
         * Volatile plus the second null check inside synchronized means concurrent first callers
         * build only one instance, and other threads see it fully constructed.
         */
        @Volatile
        private var instance: QuarkOCRService? = null

        /**
         * The context argument only matters on the first call; later calls return the existing
         * instance whatever context they pass.
         */
        fun getInstance(context: Context): QuarkOCRService {
            return instance ?: synchronized(this) {
                instance ?: QuarkOCRService(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Each of the connect, read and write phases gets its own 60-second limit, so a slow upload
     * and a slow reply are timed separately.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    private val gson = Gson()
    private val fileUploadManager = FileUploadManager.getInstance(context)

    /**
     * 识别图片中的文字
     *
     * @param bitmap 要识别的图片
     * @return OCR识别结果列表
     */
    suspend fun recognize(bitmap: Bitmap): List<QuarkOCRInfo> = withContext(Dispatchers.IO) {
        // One start time serves both the failure and the success durations reported to
        // ApiCallReporter.
        val startTime = System.currentTimeMillis()

        // 转换为Base64
        val base64Image = bitmapToBase64(bitmap)
        // The Base64 string is decoded again only to log the compressed byte count.
        val imageSizeBytes = Base64.decode(base64Image, Base64.NO_WRAP)
        Log.d(TAG, "${bitmap.width}${bitmap.height}，压缩后大小: ${imageSizeBytes.size} bytes")

        // 获取签名信息
        val signatureData = QuarkSignatureManager.getSignature(context, isDebug = true)
        Log.d(TAG, "${signatureData.reqId}")

        // 构建请求
        val request = buildRequest(base64Image, signatureData)

        // 执行请求
        val response = okHttpClient.newCall(request).execute()
        // A non-2xx status is reported as a failure with the status code as its message, then
        // thrown, so callers get an exception rather than an empty list.
        if (!response.isSuccessful) {
            val errorBody = response.body?.string() ?: ""
            Log.e(TAG, "${response.code}${signatureData.reqId}$errorBody")
            ApiCallReporter.reportOcr(signatureData.reqId, false, System.currentTimeMillis() - startTime, errorMessage = "${response.code}")
            throw Exception("${response.code}: $errorBody")
        }

        // 解析响应
        val responseBody = response.body?.string()
            ?: throw Exception("")

        Log.d(TAG, "${responseBody.take(500)}")
        val ocrResponse = gson.fromJson(responseBody, QuarkOCRResponse::class.java)

        // 处理两种响应格式：data.ocrInfo 或 直接ocrInfo
        val ocrInfoList = ocrResponse.data?.ocrInfo ?: ocrResponse.ocrInfo ?: emptyList()
        // An empty or missing list in both response shapes is also thrown, but unlike an HTTP
        // failure it is not reported to ApiCallReporter.
        if (ocrInfoList.isEmpty()) {
            throw Exception("")
        }

        val totalTime = System.currentTimeMillis() - startTime
        Log.d(TAG, "✅ [QuarkOCR] 请求成功，请求ID: ${signatureData.reqId}${totalTime}${ocrInfoList.size}")
        // The success report reuses totalTime, so the logged and the reported durations match.
        ApiCallReporter.reportOcr(signatureData.reqId, true, totalTime)

        return@withContext ocrInfoList
    }

    /**
     * 将Bitmap转换为Base64字符串
     */
    private fun bitmapToBase64(bitmap: Bitmap, quality: Int = IMAGE_QUALITY): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // JPEG at quality 95 is encoded with NO_WRAP, so the Base64 text has no line breaks and
        // fits one JSON string value.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    /**
     * 构建HTTP请求
     */
    private fun buildRequest(base64Image: String, signatureData: SignatureData): Request {
        // inputConfigs 是 JSON 字符串，需要先序列化
        val inputConfigsObj = JSONObject().apply {
            put("function_option", "RecognizeGeneralDocument")
        }

        // 构建请求参数：inputConfigs 是 JSON 字符串
        val requestJson = JSONObject().apply {
            put("dataBase64", base64Image)
            put("dataType", "image")
            put("serviceOption", "structure")
            // Because a string is stored, the body carries inputConfigs as escaped text such as
            // "{\"function_option\":\"RecognizeGeneralDocument\"}", not as a nested object.
            put("inputConfigs", inputConfigsObj.toString())  // JSON 字符串
            put("reqId", signatureData.reqId)
            put("clientId", signatureData.clientId)
            put("signMethod", signatureData.signMethod)
            put("signNonce", signatureData.signNonce)
            put("timestamp", signatureData.timestamp)
            put("signature", signatureData.signature)
        }

        // 日志中用长度代替Base64内容
        val logJson = requestJson.toString()
        // The image payload is swapped for its length in the log, so a 40000-character image
        // appears as "<base64 length: 40000>".
        Log.d(TAG, "${logJson.replace(base64Image, "<base64 length: ${base64Image.length}>")}")

        val requestBody = requestJson.toString()
            .toRequestBody("application/json".toMediaTypeOrNull())

        // The request goes to whatever apiUrl the signature data supplies, so the endpoint can
        // change without touching this class.
        return Request.Builder()
            .url(signatureData.apiUrl)
            .post(requestBody)
            .addHeader("Content-Type", "application/json")
            .build()
    }

    /**
     * 清理OCR文本
     *
     * @param text 原始OCR文本
     * @return 清理后的文本
     */
    private fun cleanText(text: String): String {
        var cleaned = text

        cleaned = cleaned.replace("", "")
        cleaned = cleaned.replace("", "")
        cleaned = cleaned.replace("", "")
        cleaned = cleaned.replace("", "")

        cleaned = cleaned.replace(Regex(""), "")

        // 清理多余空白
        cleaned = cleaned.trim()

        // Lengths and the first 50 characters are logged only when cleaning actually changed the
        // text.
        if (cleaned != text) {
            Log.d(TAG, "🧹 [QuarkOCR] 文本已清理，原始长度: ${text.length}${cleaned.length}")
            Log.d(TAG, "🧹 [QuarkOCR] 原始文本前50字符: ${text.take(50)}")
            Log.d(TAG, "🧹 [QuarkOCR] 清理后文本前50字符: ${cleaned.take(50)}")
        }

        return cleaned
    }

    /**
     * 从响应中提取文本内容
     */
    fun extractText(ocrInfos: List<QuarkOCRInfo>): String {
        // Null texts are dropped, and blank texts are dropped both before and after cleaning;
        // blocks "A", " " and "B" give "A\n\nB".
        return ocrInfos
            .mapNotNull { it.text }
            .filter { it.isNotBlank() }
            .map { cleanText(it) } // 清理每个OCR结果的文本
            .filter { it.isNotBlank() } // 清理后可能变成空字符串，再次过滤
            .joinToString("\n\n")
    }

    /**
     * 上传debug图片用于校验
     *
     * @param imageData 图片二进制数据
     * @return 上传后的URL，失败返回null
     */
    private suspend fun uploadDebugImageForVerification(imageData: ByteArray): String? {
        // Writes the bytes to a timestamped JPEG under the cache's ocr_debug folder, uploads it as
        // "image", and deletes the local copy before returning the result. Any exception or failed
        // upload result is logged as a warning and yields null.
        return try {
            val timestamp = System.currentTimeMillis()
            val cacheDir = File(context.cacheDir, "ocr_debug")
            if (!cacheDir.exists()) cacheDir.mkdirs()

            // 保存图片到临时文件
            val file = File(cacheDir, "quark_ocr_debug_$timestamp.jpg")
            file.outputStream().use { it.write(imageData) }

            Log.d(TAG, "🧪 [QuarkOCR] 正在上传debug图片用于校验...")

            // 上传到服务器
            val result = fileUploadManager.uploadFile(
                file.absolutePath,
                "image"
            )

            // 清理本地临时文件
            file.delete()

            // A successful result with no data, or data without an ossUrl, also yields null.
            if (result.isSuccess) {
                val uploadData = result.getOrNull()
                uploadData?.ossUrl
            } else {
                Log.w(TAG, "⚠️ [QuarkOCR] Debug图片上传失败: ${result.exceptionOrNull()?.message}")
                null
            }
        } catch (e: Exception) {
            Log.w(TAG, "⚠️ [QuarkOCR] Debug图片上传失败: ${e.message}")
            null
        }
    }
}
