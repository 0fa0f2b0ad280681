/*
 * Uploads local files to object storage using temporary STS credentials fetched from the app's
 * backend, and turns stored object URLs into time-limited signed URLs. The upload paths and
 * generateSignedUrlWithAutoRefresh first call getValidOssToken, which caches one token response
 * together with its fetch and expiry times. They then call getOrCreateOssClient, which builds one
 * shared client whose credential provider reads that cached token. Files at or above the resumable
 * threshold use a checkpointed multipart upload and smaller ones a single put; both wrap the SDK's
 * async callbacks in cancellable coroutines. The token fields and the client are mutable state
 * shared by every caller of the process-wide instance, and invalidateOssTokenCache or cleanup
 * reset them.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.net.Uri
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import app.remote.api.OssApi
import com.zalsavo.kuaitutu.data.remote.dto.OssTokenResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.security.MessageDigest
import java.util.Date
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * OSS直传管理器
 * 
 * 实现STS临时授权直传，前端直接上传文件到OSS
 * 
 * - Token 缓存策略：有效期内复用，提前 5 分钟刷新
 * - 断点续传：大文件使用分段上传
 * - 加载失败处理：token 过期自动刷新重试
 * - 错误分类：token 过期、网络错误、上传失败
 */
class OSSManager(private val context: Context) {

    /**
     * Retrofit service used only by getValidOssToken, which requests STS credentials with the
     * user's bearer token.
     */
    private val ossApi: OssApi = RetrofitClient.getInstance().ossApi
    /**
     * Single SDK client, created lazily by getOrCreateOssClient and reused across token refreshes.
     * Only cleanup sets it back to null, so a changed endpoint or configuration takes effect only
     * after that.
     */
    private var ossClient: OSS? = null
    /**
     * Last successfully fetched token response. Its bucket, domains and keys drive signing, URL
     * building and object key extraction, and null here forces the next getValidOssToken call to
     * go to the server.
     */
    private var currentTokenResponse: OssTokenResponse? = null
    /** Token 获取时的时间戳（毫秒） */
    private var tokenFetchTime: Long = 0
    /** Token 过期时间戳（毫秒） */
    private var tokenExpirationTime: Long = 0

    companion object {
        /**
         * Volatile so that the unsynchronized first read in getInstance sees an instance published
         * by another thread.
         */
        @Volatile
        private var instance: OSSManager? = null
        private const val TAG = "OSSManager"
        /**
         * Each multipart piece is 5 MiB (5,242,880 bytes), so a 60 MiB file is sent as 12 parts.
         */
        private const val RESUMABLE_PART_SIZE = 5L * 1024 * 1024
        /**
         * Files of 50 MiB (52,428,800 bytes) or more switch from a single put to the resumable
         * upload; a file of exactly this size already counts as large.
         */
        private const val RESUMABLE_UPLOAD_THRESHOLD = 50L * 1024 * 1024
        /**
         * Subdirectory of the app's private files directory where resumable uploads keep their
         * checkpoint records.
         */
        private const val CHECKPOINT_DIRECTORY = "oss_upload_checkpoints"

        /** Token 提前刷新时间，提前 5 分钟刷新避免临界问题 */
        private const val TOKEN_REFRESH_ADVANCE_MS = 5 * 60 * 1000L
        /** Token 最大缓存时间（毫秒），50分钟后强制刷新 */
        private const val TOKEN_MAX_AGE_MS = 50 * 60 * 1000L

        /**
         * get, errorMessageOf and toUserMessage only forward to getInstance and
         * getUserFriendlyError.
         */
        fun get(context: Context): OSSManager = getInstance(context)
        fun errorMessageOf(throwable: Throwable?): String = getUserFriendlyError(throwable)
        fun toUserMessage(throwable: Throwable?): String = getUserFriendlyError(throwable)

        /**
         * Double-checked locking: the lock is taken only while no instance exists. The application
         * context is stored rather than the caller's, so the singleton does not keep an Activity
         * alive.
         */
        fun getInstance(context: Context): OSSManager {
            return instance ?: synchronized(this) {
                instance ?: OSSManager(context.applicationContext).also { instance = it }
            }
        }

        /**
         * 判断是否为登录相关的错误（token 过期等）
         */
        fun isLoginRequiredError(throwable: Throwable?): Boolean {
            if (throwable == null) return false
            // Typed exceptions are judged only by their error type, so one typed as any other kind
            // never triggers uploadFile's retry, whatever its message says.
            if (throwable is OSSException) {
                return throwable.errorType == ErrorType.TOKEN_EXPIRED ||
                    throwable.errorType == ErrorType.NOT_LOGGED_IN
            }
            // Untyped exceptions fall back to substring checks on the lowercased message; a null
            // message becomes the empty string, matches nothing and gives false.
            val message = throwable.message?.lowercase() ?: ""
            return message.contains("expired") ||
                    message.contains("invalidaccesskeyid") ||
                    message.contains("securitytokenexpired") ||
                    message.contains("accessdenied") ||
                    message.contains("token") ||
                    message.contains("凭证") ||
                    message.contains("未登录")
        }

        /**
         * 获取用户友好的错误消息
         */
        fun getUserFriendlyError(throwable: Throwable?): String {
            if (throwable == null) return "操作失败，请稍后重试"
            // Typed exceptions carry their own message, so the matching below applies only to
            // exceptions not built by convertToOSSException or uploadFile.
            if (throwable is OSSException) {
                return throwable.userFriendlyMessage
            }
            val message = throwable.message?.lowercase() ?: ""
            // The order of the branches matters: token words are tested first, so a message such
            // as "token request timeout" maps to the login message, not the network one.
            return when {
                message.contains("expired") ||
                message.contains("invalidaccesskeyid") ||
                message.contains("securitytokenexpired") ||
                message.contains("accessdenied") ||
                message.contains("signature") ||
                message.contains("token") ||
                message.contains("凭证") -> "登录过期，请重新登录"

                message.contains("network") ||
                message.contains("timeout") ||
                message.contains("connect") ||
                message.contains("socket") ||
                message.contains("unreachable") ||
                message.contains("网络") -> "网络连接失败，请检查网络设置"

                message.contains("未登录") ||
                message.contains("not logged in") -> "请先登录"

                else -> "操作失败，请稍后重试"
            }
        }
    }

    /**
     * Adapts a percent callback to the SDK's byte-count callback, or returns null so that no
     * progress listener is attached at all.
     */
    private fun createPutProgressCallback(
        callback: ((Int) -> Unit)?
    ): OSSProgressCallback<PutObjectRequest>? {
        if (callback == null) {
            return null
        }
        // Multiplies before dividing in Long arithmetic, so 2,500,000 of 10,000,000 bytes gives
        // 25. An unknown or zero total reports 0 instead of dividing by zero.
        return OSSProgressCallback { _, currentSize, totalSize ->
            val progress = if (totalSize > 0) {
                (currentSize * 100 / totalSize).toInt().coerceIn(0, 100)
            } else {
                0
            }
            callback(progress)
        }
    }

    // ===== OSS Client 管理 =====

    /**
     * 清理 OSS 客户端资源
     */
    fun cleanup() {
        // Unlike invalidateOssTokenCache, this also drops the client, so the next upload or
        // signing call rebuilds it and recomputes the endpoint from the current base URL and the
        // token's region.
        ossClient = null
        currentTokenResponse = null
        tokenExpirationTime = 0
        tokenFetchTime = 0
    }

    // ===== 错误处理 =====

    /**
     * 将 OSS 异常转换为带类型的异常
     * 区分 token 过期、网络错误和其他上传失败
     */
    private fun convertToOSSException(clientException: ClientException?, serviceException: ServiceException?): OSSException {
        // 检查 ServiceException（OSS 服务端返回的错误）
        if (serviceException != null) {
            // Error codes are uppercased so the comparison with the list below ignores case. A
            // missing code becomes the empty string and can then only match through the message
            // checks.
            val errorCode = serviceException.errorCode?.uppercase() ?: ""
            val message = serviceException.message ?: ""

            // OSS 常见的 token 过期错误码
            val tokenExpiredCodes = listOf(
                "INVALIDACCESSKEYID",
                "SECURITYTOKENEXPIRED",
                "ACCESSDENIED",
                "SIGNATUREDOESNOTMATCH",
                "REQUESTTIMETOOSKEWED",
                "INVALIDTOKEN"
            )

            // A listed code, or a message mentioning expiry, token or signature, is classed as an
            // expired credential. This typed result is what makes uploadFile refresh the token and
            // retry once.
            if (errorCode in tokenExpiredCodes || message.contains("expired", ignoreCase = true)
                || message.contains("token", ignoreCase = true)
                || message.contains("signature", ignoreCase = true)) {
                return OSSException(
                    ErrorType.TOKEN_EXPIRED,
                    "登录过期，请重新登录",
                    serviceException
                )
            }
        }

        // 检查 ClientException（客户端错误）
        if (clientException != null) {
            // Only client-side failures are checked for network words; a service error that did
            // not match the token rules falls straight through to the default.
            val message = clientException.message?.lowercase() ?: ""

            // 网络相关错误
            if (message.contains("network") ||
                message.contains("timeout") ||
                message.contains("connect") ||
                message.contains("socket") ||
                message.contains("unreachable")) {
                return OSSException(
                    ErrorType.NETWORK_ERROR,
                    "网络连接失败，请检查网络设置",
                    clientException
                )
            }
        }

        // 默认：上传失败
        return OSSException(
            ErrorType.UPLOAD_FAILED,
            "上传失败，请稍后重试",
            clientException ?: serviceException
        )
    }

    /**
     * 从OSS响应构建 CDN/OSS 文件访问地址。
     */
    private fun buildFileUrl(tokenResponse: OssTokenResponse, objectKey: String): String {
        // The CDN domain wins when it is present and non-blank; otherwise the plain storage base
        // URL is used.
        val domain = tokenResponse.cdnDomain?.ifBlank { null } ?: tokenResponse.ossBaseUrl
        val normalizedDomain = domain.trim().trimEnd('/')
        val normalizedObjectKey = objectKey.trim().trimStart('/')
        return "$normalizedDomain/$normalizedObjectKey"
    }

    private suspend fun uploadResumableFileInternal(
        oss: OSS,
        request: ResumableUploadRequest
    ): ResumableUploadResult {
        // Bridges the SDK's callback-based multipart upload into a suspend call. The coroutine
        // resumes from whichever callback fires, and failures arrive as typed exceptions from
        // convertToOSSException.
        return suspendCancellableCoroutine { continuation ->
            try {
                val task = oss.asyncResumableUpload(
                    request,
                    object : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
                        override fun onSuccess(
                            request: ResumableUploadRequest?,
                            result: ResumableUploadResult?
                        ) {
                            continuation.resume(result!!)
                        }

                        override fun onFailure(
                            request: ResumableUploadRequest?,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            continuation.resumeWithException(
                                convertToOSSException(clientException, serviceException)
                            )
                        }
                    }
                )

                // Cancelling the calling coroutine cancels the SDK task. With requests from
                // createResumableUploadRequest, parts already uploaded are kept so a later attempt
                // can continue.
                continuation.invokeOnCancellation {
                    task.cancel()
                }
            } catch (e: Exception) {
                // Covers errors thrown while starting the task, before any callback is registered
                // to report them.
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * 批量上传文件
     * @param localFilePaths 本地文件路径列表
     * @param fileType 文件类型
     * @param progressCallback 进度回调 (已完成数量, 总数)
     * @return 上传后的访问地址列表
     */
    suspend fun uploadFiles(
        localFilePaths: List<String>,
        fileType: String = "image",
        progressCallback: ((Int, Int) -> Unit)? = null
    ): Result<List<String>> = withContext(Dispatchers.IO) {
        // Files are uploaded one after another. The first failing upload throws from getOrThrow
        // and runCatching turns it into the returned failure; files already uploaded stay in
        // storage while their URLs are discarded.
        runCatching {
            val uploadedUrls = mutableListOf<String>()
            localFilePaths.forEachIndexed { index, path ->
                uploadedUrls.add(uploadFile(path, fileType).getOrThrow())
                // Reports the completed count and the total after each file, e.g. (2, 5) once the
                // second of five files is stored.
                progressCallback?.invoke(index + 1, localFilePaths.size)
            }
            uploadedUrls
        }
    }

    /**
     * 上传文件到指定的对象存储路径
     * @param localFilePath 本地文件路径
     * @param objectKey OSS 对象路径
     * @param progressCallback 上传进度回调
     * @return OSS 完整访问地址
     */
    suspend fun uploadFileWithObjectKey(
        localFilePath: String,
        objectKey: String,
        progressCallback: ((Int) -> Unit)? = null
    ): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // Unlike uploadFile, this path does not refresh the token and retry after an
            // expired-credential failure; the failure is returned as it is.
            val tokenResponse = getValidOssToken().getOrThrow()
            val oss = getOrCreateOssClient(tokenResponse)
            // The caller's key is placed under the token's upload path unless it already starts
            // with it, so whenever that path is non-blank the object lands inside it.
            val normalizedObjectKey = normalizeObjectKey(tokenResponse.uploadPath, objectKey)
            // A missing file reports length 0 and so takes the single put path.
            if (File(localFilePath).length() >= RESUMABLE_UPLOAD_THRESHOLD) {
                val resumableRequest = createResumableUploadRequest(
                    tokenResponse.bucket, normalizedObjectKey, localFilePath, progressCallback
                )
                uploadResumableFileInternal(oss, resumableRequest)
            } else {
                val putRequest = PutObjectRequest(tokenResponse.bucket, normalizedObjectKey, localFilePath)
                putRequest.progressCallback = createPutProgressCallback(progressCallback)
                uploadFileInternal(oss, putRequest)
            }
            // The returned URL is built from the normalized key, not from the key the caller
            // passed.
            buildFileUrl(tokenResponse, normalizedObjectKey)
        }
    }

    /**
     * 预加载 OSS Token
     * 提前获取 token 缓存，避免用户首次上传时延迟
     */
    fun preloadToken() {
        // Without a user login token the server request could only fail, so preloading is skipped.
        if (AuthTokenStore.getToken(context).isNullOrEmpty()) {
            Log.d(TAG, "Skipping OSS token preload: user not logged in")
            return
        }

        // Fire-and-forget: the coroutine is not tied to any caller's lifecycle and its outcome is
        // only logged. A success fills the shared token cache for the next upload.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                Log.d(TAG, "Preloading OSS token on app startup...")
                val tokenResult = getValidOssToken()
                if (tokenResult.isSuccess) {
                    Log.d(TAG, "OSS token preloaded successfully")
                } else {
                    Log.w(TAG, "OSS token preload failed: ${tokenResult.exceptionOrNull()?.message}")
                }
            } catch (e: Exception) {
                Log.w(TAG, "OSS token preload error: ${e.message}")
            }
        }
    }
    
    /**
     * Example: upload path " /users/42/ " with key "photo.jpg" gives "users/42/photo.jpg", while
     * key "/users/42/a.jpg" already carries the prefix and stays "users/42/a.jpg". A blank upload
     * path leaves the trimmed key unchanged.
     */
    private fun normalizeObjectKey(uploadPath: String, requestedObjectKey: String): String {
        val normalizedUploadPath = uploadPath.trim().trim('/')
        val normalizedObjectKey = requestedObjectKey.trim().trimStart('/')
        if (normalizedUploadPath.isBlank()) return normalizedObjectKey
        // Matching on the prefix plus a slash keeps a key such as "users/420/x.jpg" from being
        // taken as already inside "users/42".
        return if (
            normalizedObjectKey == normalizedUploadPath ||
            normalizedObjectKey.startsWith("$normalizedUploadPath/")
        ) {
            normalizedObjectKey
        } else {
            "$normalizedUploadPath/$normalizedObjectKey"
        }
    }

    /**
     * 解析 OSS 过期时间字符串为毫秒时间戳
     */
    private fun parseExpirationTime(expiration: String): Long {
        // Any string containing "T" is parsed as an ISO 8601 UTC instant, with or without
        // milliseconds. Anything else must be a plain number, which is used directly as the
        // millisecond timestamp.
        return try {
            // OSS 返回的过期时间格式通常为 ISO 8601 或数字时间戳
            if (expiration.contains("T")) {
                // ISO 8601 格式: 2025-12-27T12:00:00.000Z
                val format = if (expiration.contains(".")) {
                    java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US)
                } else {
                    java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
                }
                // The literal 'Z' in the pattern is not read as a zone, so the formatter's zone
                // must be set to UTC for the instant to come out right.
                format.timeZone = java.util.TimeZone.getTimeZone("UTC")
                // If parsing yields null or throws, the expiry falls back to one hour (3,600,000
                // ms) from now, so the cached token still expires on a schedule.
                format.parse(expiration)?.time ?: System.currentTimeMillis() + 3600000
            } else {
                // 数字时间戳
                expiration.toLongOrNull() ?: System.currentTimeMillis() + 3600000
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to parse expiration time: $expiration", e)
            // 默认 1 小时后过期
            System.currentTimeMillis() + 3600000
        }
    }

    private suspend fun uploadFileInternal(
        oss: OSS,
        request: PutObjectRequest
    ): PutObjectResult {
        // The same callback-to-coroutine bridge as uploadResumableFileInternal, used here for the
        // single put request.
        return suspendCancellableCoroutine { continuation ->
            try {
                val task = oss.asyncPutObject(
                    request,
                    object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(
                            request: PutObjectRequest?,
                            result: PutObjectResult?
                        ) {
                            continuation.resume(result!!)
                        }

                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            continuation.resumeWithException(
                                convertToOSSException(clientException, serviceException)
                            )
                        }
                    }
                )

                // Cancels the in-flight put when the awaiting coroutine is cancelled.
                continuation.invokeOnCancellation {
                    task.cancel()
                }
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * 上传单个文件到OSS
     * 支持断点续传，token 过期自动刷新重试
     * 
     * @param localFilePath 要上传的本地文件路径
     * @param fileType 文件类型，默认 image
     * @param progressCallback 上传进度回调 (0-100)
     * @return Result，包含OSS访问URL或错误信息
     */
    suspend fun uploadFile(
        localFilePath: String,
        fileType: String = "image",
        progressCallback: ((Int) -> Unit)? = null
    ): Result<String> = withContext(Dispatchers.IO) {
        // The file is resolved once, but its length is read again on each attempt inside
        // performUpload.
        val file = File(localFilePath)

        // Makes one full attempt: get a token, get the shared client, choose put or resumable by
        // size, upload and build the URL. A failed token fetch is returned as a failure result,
        // not thrown, so it bypasses the retry below; only exceptions thrown by the upload itself
        // reach the catch.
        suspend fun performUpload(): Result<String> {
            val tokenResult = getValidOssToken()
            if (tokenResult.isFailure) {
                return tokenResult.map { "" }
            }
            val tokenResponse = tokenResult.getOrThrow()

            val oss = getOrCreateOssClient(tokenResponse)

            val useResumable = file.length() >= RESUMABLE_UPLOAD_THRESHOLD
            // For large files the key comes from the file itself rather than the clock, so a retry
            // of the same unchanged file targets the same object and can reuse its checkpoint.
            val objectKey = generateObjectKey(file, fileType, tokenResponse.uploadPath, useResumable)

            return if (useResumable) {
                val resumableRequest = createResumableUploadRequest(
                    bucket = tokenResponse.bucket,
                    objectKey = objectKey,
                    localFilePath = file.absolutePath,
                    progressCallback = progressCallback
                )
                uploadResumableFileInternal(oss, resumableRequest)
                Result.success(buildFileUrl(tokenResponse, resumableRequest.objectKey))
            } else {
                val putRequest = PutObjectRequest(tokenResponse.bucket, objectKey, file.absolutePath)
                putRequest.progressCallback = createPutProgressCallback(progressCallback)

                uploadFileInternal(oss, putRequest)
                Result.success(buildFileUrl(tokenResponse, objectKey))
            }
        }

        // Allows at most one retry. An error that isLoginRequiredError accepts clears the cached
        // token so the second attempt fetches fresh credentials. The client is kept, because its
        // credential provider reads whatever token is cached.
        try {
            performUpload()
        } catch (e: Exception) {
            if (isLoginRequiredError(e)) {
                Log.d(TAG, "Token expired during upload, refreshing and retrying...")
                invalidateOssTokenCache()

                try {
                    Log.d(TAG, "Retrying upload after token refresh...")
                    performUpload()
                } catch (retryException: Exception) {
                    Log.e(TAG, "Upload retry failed: ${retryException.message}", retryException)
                    // Failures are always returned as typed exceptions; an untyped one is wrapped
                    // as an upload failure with the friendly message and the original exception.
                    Result.failure(
                        retryException as? OSSException ?: OSSException(
                            ErrorType.UPLOAD_FAILED,
                            getUserFriendlyError(retryException),
                            retryException
                        )
                    )
                }
            } else {
                Log.e(TAG, "Upload failed: ${e.message}", e)
                Result.failure(
                    e as? OSSException ?: OSSException(
                        ErrorType.UPLOAD_FAILED,
                        getUserFriendlyError(e),
                        e
                    )
                )
            }
        }
    }

    /**
     * 生成签名URL（用于从CDN URL生成OSS私有文件访问签名）
     * @param cdnUrl CDN URL（可能是公开CDN或未签名的OSS URL）
     * @param expireSeconds 签名有效期（秒），默认3600秒
     * @return 签名后的安全URL
     */
    fun generateSignedUrlFromCdn(cdnUrl: String, expireSeconds: Long = 3600): String? {
        // Returns null both when no key can be extracted from the URL and when signing fails.
        val objectKey = extractObjectKey(cdnUrl) ?: return null
        return generateSignedUrl(objectKey, expireSeconds)
    }

    /**
     * 生成阿里云OSS签名URL
     * @param objectKey OSS对象路径
     * @param expireSeconds 签名有效期（秒），默认3600秒
     * @return 签名后的安全URL
     */
    fun generateSignedUrl(objectKey: String, expireSeconds: Long = 3600): String? {
        // Never fetches a token or builds a client itself. It relies on an earlier upload or
        // generateSignedUrlWithAutoRefresh having filled both, and signs against the bucket of the
        // cached token.
        if (ossClient == null || currentTokenResponse == null) {
            Log.w(TAG, "OSS client or token not initialized")
            return null
        }

        return try {
            // expireSeconds sets how long the returned URL stays valid, one hour by default; any
            // exception from the SDK is logged and gives null.
            val signedUrl = ossClient!!.presignConstrainedObjectURL(
                currentTokenResponse!!.bucket,
                objectKey,
                expireSeconds
            )
            Log.d(TAG, "Generated signed URL for: $objectKey")
            signedUrl
        } catch (e: Exception) {
            Log.e(TAG, "Failed to generate signed URL: ${e.message}", e)
            null
        }
    }

    /**
     * 创建断点续传上传请求。
     * 使用独立目录保存 checkpoint，以便中断后可以继续上传未完成分片。
     */
    private fun createResumableUploadRequest(
        bucket: String,
        objectKey: String,
        localFilePath: String,
        progressCallback: ((Int) -> Unit)?
    ): ResumableUploadRequest {
        // Throws when the directory can neither be found nor created; inside uploadFile or
        // uploadFileWithObjectKey this becomes a failed result.
        val checkpointDir = File(context.filesDir, CHECKPOINT_DIRECTORY)
        if (!checkpointDir.exists() && !checkpointDir.mkdirs()) {
            throw IllegalStateException("无法创建OSS断点记录目录")
        }

        return ResumableUploadRequest(
            bucket,
            objectKey,
            localFilePath,
            checkpointDir.absolutePath
        ).apply {
            partSize = RESUMABLE_PART_SIZE
            // Keeping parts on cancellation lets a later request with the same bucket, key and
            // checkpoint directory resume instead of starting over. This relies on the stable key
            // from generateObjectKey.
            setDeleteUploadOnCancelling(false)
            if (progressCallback != null) {
                // Uses the same percent computation as createPutProgressCallback, plus a debug log
                // line for each progress event.
                setProgressCallback(OSSProgressCallback<ResumableUploadRequest> { _, currentSize, totalSize ->
                    val progress = if (totalSize > 0) {
                        (currentSize * 100 / totalSize).toInt().coerceIn(0, 100)
                    } else {
                        0
                    }
                    progressCallback(progress)
                    Log.d(TAG, "Resumable upload progress: $progress% ($currentSize/$totalSize)")
                })
            }
        }
    }

    /**
     * 从CDN URL或OSS URL中提取objectKey
     * 支持格式：
     * 1. CDN公开域名: https://cdn.example.com/userFiles/avatars/xxx.jpg
     * 2. OSS公共读域名: https://bucket.oss-region.aliyuncs.com/userFiles/avatars/xxx.jpg
     * 3. 带查询参数的OSS URL: https://bucket.oss-region.aliyuncs.com/userFiles/avatars/xxx.jpg?OSSAccessKeyId=xxx
     * 4. 本地文件路径或无法识别的URL返回 null，避免拼接成错误域名。
     */
    fun extractObjectKey(cdnUrl: String): String? {
        return try {
            // Query parameters such as an old signature are dropped first, so the signed and
            // unsigned forms of one URL yield the same key.
            val urlWithoutQuery = cdnUrl.substringBefore("?").trim()
            if (urlWithoutQuery.isBlank()) {
                return null
            }

            // Text without a scheme is treated as a bare key, except absolute paths under common
            // device storage roots, which are rejected. Example: "/avatars/a%20b.jpg" becomes
            // "avatars/a b.jpg".
            if (!urlWithoutQuery.contains("://")) {
                if (
                    urlWithoutQuery.startsWith("/data/") ||
                    urlWithoutQuery.startsWith("/storage/") ||
                    urlWithoutQuery.startsWith("/sdcard/") ||
                    urlWithoutQuery.startsWith("/mnt/")
                ) {
                    Log.w(TAG, "Local file path is not an object key, skip signing: $urlWithoutQuery")
                    return null
                }
                return Uri.decode(urlWithoutQuery.removePrefix("/"))
            }

            // Known prefixes come from the cached token's CDN and base URLs. Before any token has
            // been fetched the set is empty and only the pattern below can match, and insertion
            // order keeps the CDN domain first.
            val prefixes = linkedSetOf<String>()
            currentTokenResponse?.cdnDomain?.let { prefixes.add(it.trimEnd('/')) }
            currentTokenResponse?.ossBaseUrl?.let { prefixes.add(it.trimEnd('/')) }
            // Iterates over a copy so the other-scheme variant of each prefix can be added to the
            // set being built; the set drops duplicates.
            prefixes.toList().forEach { prefix ->
                prefixes.add(prefix.replace("https://", "http://"))
                prefixes.add(prefix.replace("http://", "https://"))
            }

            // The first matching prefix wins. If none matches, the pattern captures everything
            // after a storage or app host name, whatever the exact prefix in front of it.
            val extracted = prefixes
                .firstNotNullOfOrNull { prefix ->
                    if (prefix.isBlank() || !urlWithoutQuery.startsWith(prefix)) {
                        null
                    } else {
                        urlWithoutQuery.removePrefix("$prefix/").takeIf { it.isNotBlank() }
                    }
                }
                ?: Regex(
                    pattern = """(?:aliyuncs\.com|cdn\.photoapp\.example|oss\.photoapp\.example)/(.+)$""",
                    option = RegexOption.IGNORE_CASE
                ).find(urlWithoutQuery)?.groupValues?.get(1)

            // Percent-encoding is undone last so the key matches the stored object name; any
            // exception is logged and gives null.
            extracted?.let { Uri.decode(it) }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to extract object key: ${e.message}", e)
            null
        }
    }

    /**
     * 生成OSS对象路径
     */
    private fun generateObjectKey(
        file: File,
        fileType: String,
        uploadPath: String,
        stableForResume: Boolean = false
    ): String {
        // timestamp and uuid only feed the non-resumable name; uuid keeps the first 8 characters
        // of the random UUID's string form.
        val timestamp = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString().substring(0, 8)
        // A file without an extension is stored with "bin".
        val extension = file.extension.ifEmpty { "bin" }

        val filename = if (stableForResume) {
            // Path, size and modification time together identify one version of a file. Editing
            // the file changes the key, so an outdated checkpoint is not reused.
            val stableInput = "${file.absolutePath}|${file.length()}|${file.lastModified()}"
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(stableInput.toByteArray())
            // The first 16 of the 32 SHA-256 bytes are written as two hex digits each, giving a
            // 32-character name part.
            val hash = digest.take(16).joinToString("") { "%02x".format(it) }
            "resumable_$hash.$extension"
        } else {
            // Avatar names carry no timestamp; every other fileType string gets "<millis>_<8 uuid
            // chars>".
            val base = when (fileType) {
                "avatar" -> "avatar_$uuid"
                else -> "${timestamp}_$uuid"
            }
            "$base.$extension"
        }

        // Only trailing slashes of the upload path are removed here, unlike normalizeObjectKey,
        // which trims both ends.
        return "${uploadPath.trimEnd('/')}/$filename"
    }

    /**
     * 检查 OSS URL 是否在过期阈值内（提前 5 分钟视为过期）
     */
    private fun isUrlExpired(url: String): Boolean {
        // Reads the Expires query parameter as Unix seconds; a missing or non-numeric value counts
        // as expired, so the caller re-signs. Example: with now at 1,000 and Expires at 1,200 the
        // URL is expired, since 1,200 < 1,000 + 300.
        try {
            val uri = Uri.parse(url)
            val expiresParam = uri.getQueryParameter("Expires")
            if (expiresParam.isNullOrBlank()) return true
            val expiresAt = expiresParam.toLong()
            val now = System.currentTimeMillis() / 1000
            val threshold = 5 * 60
            return expiresAt < (now + threshold)
        } catch (e: Exception) {
            Log.w(TAG, "Failed to check url expiration: ${e.message}")
            return true
        }
    }

    /**
     * 清除 OSS Token 缓存，强制刷新
     */
    fun invalidateOssTokenCache() {
        // Clearing the times as well as the response makes getValidOssToken fetch from the server
        // on its next call.
        currentTokenResponse = null
        tokenExpirationTime = 0
        tokenFetchTime = 0
        // 保留 ossClient，它会使用新的 token 自动刷新
    }

    /**
     * 判断一个 URL 是否是私有 OSS URL（需要签名才能访问）
     * 排除公共资源：QQ 头像、分享域名等公共图片
     */
    fun isPrivateOssUrl(url: String?): Boolean {
        // Null, blank and explicitly excluded public hosts count as not private. Otherwise a URL
        // is private when it names a storage or app host, or is a bare key starting with
        // "avatars/".
        if (url == null || url.isBlank()) return false
        
        val trimmedUrl = url.trim()
        
        // 排除公共资源
        if (trimmedUrl.contains("qlogo.cn", ignoreCase = true)) return false
        if (trimmedUrl.contains("share.photoapp.example", ignoreCase = true)) return false
        
        // 私有 OSS 域名模式
        val ossPrivatePatterns = listOf(
            "aliyuncs.com",
            "cdn.photoapp.example",
            "oss.photoapp.example"
        )
        
        return ossPrivatePatterns.any { trimmedUrl.contains(it, ignoreCase = true) }
            || trimmedUrl.startsWith("avatars/")
            || trimmedUrl.startsWith("/avatars/")
    }

    /**
     * 获取已签名的 URL；已签名且未过期、token 获取失败或签名失败时返回原 URL
     * 使用自动刷新 token 策略
     */
    suspend fun generateSignedUrlWithAutoRefresh(
        cdnUrl: String,
        expireSeconds: Long = 3600,
        forceRefresh: Boolean = false
    ): String {
        // Each failure caught in this method returns the input URL unchanged instead of throwing.
        if (cdnUrl.isBlank()) return cdnUrl
        // A URL that already carries signature parameters and is more than five minutes from its
        // Expires time is reused as it is, unless forceRefresh asks for a fresh signature.
        if (
            !forceRefresh &&
            (cdnUrl.contains("OSSAccessKeyId=") || cdnUrl.contains("Signature=")) &&
            !isUrlExpired(cdnUrl)
        ) {
            return cdnUrl
        }
        
        return try {
            // 强制刷新 token
            if (forceRefresh) {
                invalidateOssTokenCache()
            }
            
            // 获取有效的 OSS token
            var tokenResult = getValidOssToken()
            // The second attempt with a cleared cache happens only when the user is logged in,
            // since without a login token the fetch would fail the same way.
            if (tokenResult.isFailure && !AuthTokenStore.getToken(context).isNullOrEmpty()) {
                Log.w(TAG, "Get OSS token failed (${tokenResult.exceptionOrNull()?.message}), retrying with fresh STS")
                invalidateOssTokenCache()
                tokenResult = getValidOssToken()
            }
            if (tokenResult.isFailure) {
                Log.w(TAG, "Failed to get OSS token for signed URL (${tokenResult.exceptionOrNull()?.message}), using original URL — private bucket will return 403")
                return cdnUrl
            }
            
            // 确保 OSS 客户端已初始化
            getOrCreateOssClient(tokenResult.getOrThrow())
            
            // 生成签名 URL
            val signedUrl = generateSignedUrlFromCdn(cdnUrl, expireSeconds)
            // generateSignedUrl needs both the client and the cached token, which the calls above
            // provide; a null or blank result falls back to the input URL.
            if (signedUrl != null && signedUrl.isNotBlank()) {
                Log.d(TAG, "Generated signed URL with auto refresh for: $cdnUrl")
                signedUrl
            } else {
                Log.w(TAG, "Failed to generate signed URL, using original URL")
                cdnUrl
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error generating signed URL with auto refresh: ${e.message}", e)
            cdnUrl
        }
    }

    /**
     * Java 友好的签名 URL 生成回调接口
     */
    fun generateSignedUrlJava(
        cdnUrl: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        // 空 URL 或非私有 URL，直接返回
        if (cdnUrl.isBlank() || !isPrivateOssUrl(cdnUrl)) {
            // Public or blank URLs are answered at once on the caller's thread; private ones are
            // answered later on the main thread.
            onSuccess(cdnUrl)
            return
        }
        
        // 私有 URL，需要生成签名
        GlobalScope.launch(Dispatchers.IO) {
            // generateSignedUrlWithAutoRefresh already turns its own errors into the original URL,
            // so onSuccess may receive an unsigned URL. onError receives the original URL, not an
            // error text.
            try {
                val signedUrl = generateSignedUrlWithAutoRefresh(cdnUrl, 3600, false)
                withContext(Dispatchers.Main) {
                    onSuccess(signedUrl)
                }
            } catch (e: Exception) {
                Log.e(TAG, "生成签名 URL 失败: ${e.message}", e)
                withContext(Dispatchers.Main) {
                    onError(cdnUrl)
                }
            }
        }
    }

    // ===== Private Implementation =====

    /**
     * 获取有效的 OSS Token（带缓存策略）
     * 
     * 缓存逻辑：
     * 1. 如果有缓存的 token，距离过期时间 > TOKEN_REFRESH_ADVANCE_MS 且缓存时间 < TOKEN_MAX_AGE_MS，直接返回缓存
     * 2. 否则向后端请求新的 token
     * 
     * @return 有效的 OSS token 响应
     */
    private suspend fun getValidOssToken(): Result<OssTokenResponse> = withContext(Dispatchers.IO) {
        // Example: a token fetched at minute 0 that expires at minute 60 is reused until minute
        // 50, when its age reaches the maximum. One expiring at minute 30 is reused only until
        // minute 25, five minutes before expiry.
        try {
            val currentTime = System.currentTimeMillis()
            
            // 检查是否有缓存的 token
            if (currentTokenResponse != null) {
                val timeSinceFetch = currentTime - tokenFetchTime
                val timeToExpire = tokenExpirationTime - currentTime
                
                // Token 有效且不需要提前刷新
                val isValid = timeToExpire > TOKEN_REFRESH_ADVANCE_MS
                // Token 缓存时间未超过最大值
                val isNotTooOld = timeSinceFetch < TOKEN_MAX_AGE_MS
                
                if (isValid && isNotTooOld) {
                    Log.d(TAG, "Using cached OSS token (age: ${timeSinceFetch / 1000}s, expires in: ${timeToExpire / 1000}s)")
                    return@withContext Result.success(currentTokenResponse!!)
                }
                
                val reason = when {
                    !isValid -> "approaching expiration"
                    !isNotTooOld -> "max age exceeded (${timeSinceFetch / 1000}s > 3000s)"
                    else -> "unknown"
                }
                Log.d(TAG, "Token refresh needed: $reason")
            }
            
            // 获取新 token
            val authToken = AuthTokenStore.getToken(context)
            // Without a login token no request is made and the cache is left as it was.
            if (authToken.isNullOrEmpty()) {
                return@withContext Result.failure(Exception("未登录，无法获取OSS凭证"))
            }
            
            Log.d(TAG, "Fetching new OSS token from server...")
            // The Retrofit call runs synchronously on the IO dispatcher, and the continuation is
            // resumed before the block returns, so cancellation cannot interrupt the request
            // itself.
            val call = ossApi.getStsToken("Bearer $authToken")
            val tokenResult = suspendCancellableCoroutine<Result<OssTokenResponse>> { continuation ->
                try {
                    val response = call.execute()
                    val body = response.body()
                    // Success needs an HTTP success status, a body code of 0 and non-null data.
                    // Every other outcome, including thrown network errors, becomes a failure
                    // result instead of an exception.
                    if (response.isSuccessful && body?.code == 0) {
                        val data = response.body()?.data
                        if (data != null) {
                            continuation.resume(Result.success(data))
                        } else {
                            continuation.resume(Result.failure(Exception("OSS凭证数据为空")))
                        }
                    } else {
                        continuation.resume(Result.failure(Exception(response.body()?.message ?: "获取OSS凭证失败")))
                    }
                } catch (e: Exception) {
                    continuation.resume(Result.failure(e))
                }
            }
            
            // The cache is overwritten only on success, so a failed refresh leaves the previous
            // response and times in place.
            if (tokenResult.isSuccess) {
                val tokenResponse = tokenResult.getOrThrow()
                currentTokenResponse = tokenResponse
                // The fetch time is taken after the response arrives, so the maximum age counts
                // from receipt, not from the request.
                tokenFetchTime = System.currentTimeMillis()
                
                // 解析 expiration 时间
                tokenExpirationTime = parseExpirationTime(tokenResponse.expiration)
                
                Log.d(TAG, "OSS token fetched successfully, expires at: ${Date(tokenExpirationTime)}, max age: ${TOKEN_MAX_AGE_MS / 1000}s")
            }
            tokenResult
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get OSS token: ${e.message}", e)
            Result.failure(e)
        }
    }
    
    /**
     * 获取或创建 OSS 客户端（带 token 缓存）
     */
    private fun getOrCreateOssClient(tokenResponse: OssTokenResponse): OSS {
        // 如果已有缓存的客户端，直接返回
        ossClient?.let { return it }
        
        // 创建新客户端
        val credentialProvider = object : OSSFederationCredentialProvider() {
            // Reads the shared cached response each time the SDK asks for credentials, so a token
            // fetched after the client was built is used. The token passed at creation is only a
            // fallback while the cache is empty.
            override fun getFederationToken(): OSSFederationToken {
                // 使用缓存中最新的 token，没有时使用提供的 token
                val response = currentTokenResponse ?: tokenResponse
                return OSSFederationToken(
                    response.accessKeyId,
                    response.accessKeySecret,
                    response.stsToken,
                    response.expiration
                )
            }
        }
        
        // Timeouts are in milliseconds; the error retry count is separate from the single
        // token-refresh retry in uploadFile.
        val conf = ClientConfiguration().apply {
            connectionTimeout = 15 * 1000            // 15 秒连接超时
            socketTimeout = 15 * 1000                // 15 秒 Socket 超时
            maxConcurrentRequest = 5                 // 5 并发请求
            maxErrorRetry = 2                        // 2 次重试
        }
        
        // The base-URL setting, when it names another server, also names the storage endpoint.
        val base = RetrofitClient.resolveBaseUrl()
        val endpoint = if (base != RetrofitClient.DEFAULT_BASE_URL) base.substringBefore("/api/") else "https://${tokenResponse.region}.aliyuncs.com"
        ossClient = OSSClient(context, endpoint, credentialProvider, conf)
        
        Log.d(TAG, "OSS client created with endpoint: $endpoint, bucket: ${tokenResponse.bucket}")
        return ossClient!!
    }

    // The names other callers use for signing a stored file's URL.
    suspend fun getSignedUrl(url: String): String = generateSignedUrlWithAutoRefresh(url)
    /**
     * signUrl is the only alias that passes forceRefresh through; the others use the one-hour
     * default and never force.
     */
    suspend fun signUrl(url: String, forceRefresh: Boolean = false): String = generateSignedUrlWithAutoRefresh(url, forceRefresh = forceRefresh)
    suspend fun getAccessibleUrl(url: String): String = generateSignedUrlWithAutoRefresh(url)
    suspend fun getValidUrl(url: String): String = generateSignedUrlWithAutoRefresh(url)
    suspend fun getAccessUrl(url: String): String = generateSignedUrlWithAutoRefresh(url)
    /**
     * Both alias names report the same private-URL test as isPrivateOssUrl.
     */
    fun isOssUrl(url: String?): Boolean = isPrivateOssUrl(url)
    fun isPrivateUrl(url: String?): Boolean = isPrivateOssUrl(url)
    suspend fun resolveSignedUrl(url: String): String = generateSignedUrlWithAutoRefresh(url)
    /** Uploads a local image file; its stored URL, or null when the upload fails. */
    suspend fun upload(localPath: String): String? = uploadFile(localPath).getOrNull()
}
