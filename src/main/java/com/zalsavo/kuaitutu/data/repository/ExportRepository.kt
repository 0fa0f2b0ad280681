/*
 * Handles a document's export work: creating, listing and deleting public shares, and moving
 * exported format files between local storage and cloud storage. All work runs on Dispatchers.IO.
 * Methods that call the app server read the bearer token from AuthTokenStore first, and a missing
 * token ends the call before any request is sent. Share methods report outcomes as Result, while
 * the format methods return null or an empty list on failure. An upload goes to ossManager first,
 * then its URL is registered through documentApi, and the document is updated last. A download
 * signs the stored URL with ossManager and fetches it with OkHttp.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.api.ExportApi
import com.zalsavo.kuaitutu.data.remote.api.ShareItem
import app.remote.api.ShareRequest
import app.remote.api.ShareResponse
import com.zalsavo.kuaitutu.data.remote.dto.CreateFormatRequest
import com.zalsavo.kuaitutu.data.remote.dto.ExportDto
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * context is used for every AuthTokenStore lookup and for creating the OSSManager.
 */
class ExportRepository(internal val context: Context) {

    companion object {
        private const val TAG = "ExportRepository"
    }

    /**
     * Share endpoints go through exportApi, and format and document endpoints go through
     * documentApi. Both are read once from the RetrofitClient singleton when the repository is
     * constructed.
     */
    private val exportApi: ExportApi = RetrofitClient.getInstance().exportApi
    internal val documentApi = RetrofitClient.getInstance().documentApi

    /**
     * Lazy, so OSSManager is only obtained on the first download or upload; share calls never
     * create it.
     */
    private val ossManager by lazy { OSSManager.getInstance(context) }

    suspend fun createPublicShare(
        documentId: String,
        password: String? = null,
        expireAt: String? = null,
        maxViewCount: Int? = null
    ): Result<ShareResponse> = withContext(Dispatchers.IO) {
        // A null or empty token fails fast with a "not logged in" error, so no request is made.
        val token = AuthTokenStore.getToken(context)
        if (token.isNullOrEmpty()) {
            return@withContext Result.failure(Exception("未登录"))
        }

        try {
            val request = ShareRequest(
                password = password,
                expireAt = expireAt,
                maxViewCount = maxViewCount
            )

            // The stored token is sent raw, so the "Bearer " scheme prefix is added here on every
            // call.
            val response = exportApi.createShare("Bearer $token", documentId, request)
            // Success needs both an HTTP 2xx and a body code of 0. A 2xx with code 0 but null data
            // still falls through to the failure below.
            if (response.isSuccessful() && response.body()?.code == 0) {
                val result = response.body()?.data
                if (result != null) {
                    return@withContext Result.success(result)
                }
            }
            // The server's message is preferred; the fixed text is used only when the body or its
            // message is null.
            Result.failure(Exception(response.body()?.message ?: "创建分享失败"))
        } catch (e: Exception) {
            Log.e(TAG, "Create public share error", e)
            Result.failure(e)
        }
    }

    suspend fun getShares(): Result<List<ShareItem>> = withContext(Dispatchers.IO) {
        val token = AuthTokenStore.getToken(context)
        if (token.isNullOrEmpty()) {
            return@withContext Result.failure(Exception("未登录"))
        }

        try {
            val response = exportApi.getShares("Bearer $token")
            if (response.isSuccessful() && response.body()?.code == 0) {
                val shareListResponse = response.body()?.data
                // A missing data object or items list becomes an empty list, not a failure, so
                // callers cannot tell "no shares" from an empty payload.
                return@withContext Result.success(shareListResponse?.items ?: emptyList())
            }
            Result.failure(Exception(response.body()?.message ?: "获取分享列表失败"))
        } catch (e: Exception) {
            Log.e(TAG, "Get shares error", e)
            Result.failure(e)
        }
    }

    suspend fun deleteShare(shareId: String): Result<Unit> = withContext(Dispatchers.IO) {
        val token = AuthTokenStore.getToken(context)
        if (token.isNullOrEmpty()) {
            return@withContext Result.failure(Exception("未登录"))
        }

        try {
            val response = exportApi.deleteShare("Bearer $token", shareId)
            if (response.isSuccessful() && response.body()?.code == 0) {
                // Any data in the body is ignored; only HTTP status and body code decide the
                // result.
                return@withContext Result.success(Unit)
            }
            Result.failure(Exception(response.body()?.message ?: "删除分享失败"))
        } catch (e: Exception) {
            Log.e(TAG, "Delete share error", e)
            Result.failure(e)
        }
    }

    /**
     * 从云端下载指定格式到本地目标目录
     * @param downloadUrl 云端下载地址
     * @param formatType 格式类型
     * @param documentId 文档ID（用于生成文件名）
     * @param targetDir 目标目录
     * @return 下载后的本地文件，失败返回null
     */
    suspend fun downloadFormatFromCloud(
        downloadUrl: String,
        formatType: String,
        documentId: String,
        targetDir: File
    ): File? = withContext(Dispatchers.IO) {
        // Every exception from signing fallback onward ends here and is mapped to null, so callers
        // only see null for any failure.
        try {
            // 获取签名URL，失败时使用原URL
            val signedUrl: String = try {
                // A signing exception does not abort the download; the unsigned URL is requested
                // instead.
                ossManager.getSignedUrl(downloadUrl)
            } catch (e: Exception) {
                android.util.Log.w(TAG, "URL签名失败，使用原URL: ${e.message}")
                downloadUrl
            }

            // 根据格式类型确定文件扩展名
            val ext = when (formatType) {
                "word" -> "docx"
                "excel" -> "xlsx"
                else -> formatType
            }
            // The name depends only on documentId and extension, so repeating a download for the
            // same document and format overwrites the same file. For example, "word" gives
            // "<hash>_cloud.docx". hashCode can be negative, so the name may start with a minus
            // sign.
            val targetFile = File(targetDir, "${documentId.hashCode()}_cloud.${ext}")

            android.util.Log.d(TAG, "downloadFormatFromCloud: 开始下载 $formatType...")
            // Only the first 100 characters of the URL are logged.
            android.util.Log.d(TAG, "downloadFormatFromCloud: URL = ${signedUrl.take(100)}...")
            android.util.Log.d(TAG, "downloadFormatFromCloud: 目标文件 = ${targetFile.absolutePath}")

            // A fresh client is built on each call, with a 30 s connect timeout and a 60 s read
            // timeout.
            val client = okhttp3.OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

            val request = okhttp3.Request.Builder()
                .url(signedUrl)
                .build()

            // execute blocks the thread, which is acceptable because the block runs on the IO
            // dispatcher.
            val response = client.newCall(request).execute()
            // A non-2xx status returns null before the target file is opened, so no partial file
            // is written.
            if (!response.isSuccessful) {
                android.util.Log.e(TAG, "downloadFormatFromCloud: 下载失败，状态码=${response.code}")
                return@withContext null
            }

            val body = response.body
            if (body != null) {
                // Both streams are closed by use, even if the copy throws. If the copy fails
                // midway, the exception is caught below and the partly written file stays on disk.
                targetFile.outputStream().use { output ->
                    body.byteStream().use { input ->
                        input.copyTo(output)
                    }
                }
                android.util.Log.d(TAG, "downloadFormatFromCloud: 下载成功，大小=${targetFile.length()}")
                return@withContext targetFile
            }
            // A successful response with no body also yields null.
            return@withContext null
        } catch (e: Exception) {
            android.util.Log.e(TAG, "downloadFormatFromCloud: 异常 - ${e.message}", e)
            return@withContext null
        }
    }

    /**
     * The lookup itself is done by CloudFormatUrlFetcher, which is handed this repository and run
     * on the IO dispatcher.
     */
    suspend fun getCloudFormatUrl(documentId: String, formatType: String): String? =
        withContext(Dispatchers.IO, CloudFormatUrlFetcher(documentId, formatType, this))

    /** [uploadFormatToCloud] under the name the preview screens call. */
    suspend fun uploadFormatToCloud2(documentId: String, formatType: String, localFile: File): String? =
        uploadFormatToCloud(documentId, formatType, localFile)

    /**
     * 上传文件到OSS并同步格式元数据到服务端
     * @param documentId 文档ID
     * @param formatType 格式类型
     * @param localFile 本地文件
     * @return 成功返回OSS URL，失败返回null
     */
    suspend fun uploadFormatToCloud(
        documentId: String,
        formatType: String,
        localFile: File
    ): String? = withContext(Dispatchers.IO) {
        // Without a token the upload is skipped entirely, and nothing is sent to ossManager
        // either.
        val token = AuthTokenStore.getToken(context)
        if (token.isNullOrEmpty()) {
            android.util.Log.w(TAG, "uploadFormatToCloud: 未登录，跳过上传")
            return@withContext null
        }

        try {
            android.util.Log.d(TAG, "uploadFormatToCloud: 开始上传 $formatType 到OSS...")

            // 1. 上传文件到OSS
            val uploadResult = ossManager.uploadFile(localFile.absolutePath, "format")
            // A failed Result and a successful but null or empty URL are both treated as an upload
            // failure.
            val ossUrl = uploadResult.getOrNull()
            if (ossUrl.isNullOrEmpty()) {
                android.util.Log.e(TAG, "uploadFormatToCloud: OSS上传失败 - ${uploadResult.exceptionOrNull()?.message}")
                return@withContext null
            }

            android.util.Log.d(TAG, "uploadFormatToCloud: OSS上传成功 - $ossUrl")

            // 2. 同步格式元数据到服务端（PUT /upload）
            android.util.Log.d(TAG, ">>> uploadFormatToCloud: sync via PUT /documents/$documentId/formats/$formatType/upload")
            // The same request object is reused by the PUT and by the fallback POST. fileSize is
            // the local file's length at this moment.
            val request = CreateFormatRequest(
                formatType = formatType,
                fileUrl = ossUrl,
                fileSize = localFile.length()
            )
            android.util.Log.d(TAG, ">>> uploadFormatToCloud: request = {format_type: $formatType, file_url: ${ossUrl.take(80)}..., file_size: ${localFile.length()}}")
            val uploadResponse = documentApi.uploadFormat("Bearer $token", documentId, formatType, request)
            android.util.Log.d(TAG, "<<< uploadFormatToCloud: HTTP ${uploadResponse.code()}, isSuccessful=${uploadResponse.isSuccessful()}")
            android.util.Log.d(TAG, "<<< uploadFormatToCloud: body code=${uploadResponse.body()?.code}, message=${uploadResponse.body()?.message}")
            // This uses the Kotlin property form of isSuccessful; it has the same meaning as the
            // isSuccessful() calls in the logs.
            val uploadSuccess = uploadResponse.isSuccessful && uploadResponse.body()?.code == 0
            if (uploadSuccess) {
                android.util.Log.d(TAG, "✅ uploadFormatToCloud: sync success - $formatType")
            } else {
                android.util.Log.e(TAG, "❌ uploadFormatToCloud: sync failed - HTTP ${uploadResponse.code()}, code=${uploadResponse.body()?.code}, message=${uploadResponse.body()?.message}")
                // 回退：尝试创建格式记录
                android.util.Log.w(TAG, "uploadFormatToCloud: fallback to POST /documents/$documentId/formats")
                // The fallback runs only when the PUT fails, for example when the server has no
                // record yet to update. If the fallback also fails, null is returned even though
                // the file is already stored in the cloud.
                val createResponse = documentApi.createFormat("Bearer $token", documentId, request)
                android.util.Log.d(TAG, "<<< uploadFormatToCloud(fallback): HTTP ${createResponse.code()}, isSuccessful=${createResponse.isSuccessful()}")
                android.util.Log.d(TAG, "<<< uploadFormatToCloud(fallback): body code=${createResponse.body()?.code}, message=${createResponse.body()?.message}")
                val createSuccess = createResponse.isSuccessful && createResponse.body()?.code == 0
                if (createSuccess) {
                    android.util.Log.d(TAG, "✅ uploadFormatToCloud: fallback sync success - $formatType")
                } else {
                    android.util.Log.e(TAG, "❌ uploadFormatToCloud: fallback sync failed - $formatType")
                    return@withContext null
                }
            }

            // 3. 更新文档的更新时间
            val updateDocResponse = documentApi.updateDocument(
                token = "Bearer $token",
                id = documentId,
                request = com.zalsavo.kuaitutu.data.remote.dto.UpdateDocumentRequest()
            )
            // The update is sent with a default-constructed UpdateDocumentRequest, so it only
            // touches the document. If it fails, the method still returns null, even though the
            // file and format record were already saved.
            if (updateDocResponse.isSuccessful && updateDocResponse.body()?.code == 0) {
                android.util.Log.d(TAG, "uploadFormatToCloud: 文档更新时间同步成功 - documentId=$documentId")
            } else {
                android.util.Log.e(TAG, "uploadFormatToCloud: 格式已上传，但更新文档时间失败 - HTTP ${updateDocResponse.code()}, message=${updateDocResponse.body()?.message}")
                return@withContext null
            }

            // The cloud URL is returned only after all three steps succeed.
            ossUrl
        } catch (e: Exception) {
            android.util.Log.e(TAG, "uploadFormatToCloud: 异常 - ${e.message}", e)
            null
        }
    }

    /**
     * 从服务端获取文档格式列表
     */
    suspend fun getDocumentFormats(documentId: String): List<ExportDto.DocumentFormatInfo> = withContext(Dispatchers.IO) {
        // Not being logged in, a server error and an exception all return an empty list, the same
        // result as a document with no formats.
        val token = AuthTokenStore.getToken(context)
        if (token.isNullOrEmpty()) {
            android.util.Log.d(TAG, "getDocumentFormats: 未登录，返回空列表")
            return@withContext emptyList()
        }

        try {
            // Here isSuccessful is read as a property, and code 0 in the body is required, just as
            // in the share calls.
            val response = documentApi.getDocumentFormats("Bearer $token", documentId)
            if (response.isSuccessful && response.body()?.code == 0) {
                val mapResponse = response.body()?.data
                // The server's data object is converted with toFormatList; a null body or data
                // gives an empty list.
                val formatList = mapResponse?.toFormatList() ?: emptyList()
                android.util.Log.d(TAG, "getDocumentFormats: 获取到 ${formatList.size} 个格式")
                formatList.forEach { info ->
                    android.util.Log.d(TAG, "  - ${info.formatType}: fileUrl=${info.fileUrl?.take(80)}")
                }
                formatList
            } else {
                // The log shows only the body message; HTTP status is not recorded on this path.
                android.util.Log.w(TAG, "getDocumentFormats: 获取失败 - ${response.body()?.message}")
                emptyList()
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "getDocumentFormats: 异常 - ${e.message}", e)
            emptyList()
        }
    }
}
