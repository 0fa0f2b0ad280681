/*
 * Uploads a list of page bitmap pairs and registers them as one cloud document. The class is a
 * suspend function object. Calling it first checks the page list and the stored login token. Then,
 * for each page in order, it has the repository turn the bitmaps into local files and uploads the
 * processed file and then the original through ossManager, collecting a file descriptor and the
 * original URL. Only after every page succeeds does it send a single create-from-files request,
 * save the document locally and return its metadata. Any failed step or thrown exception ends the
 * call with Result.failure.
 */
package com.zalsavo.kuaitutu.data.repository

import android.graphics.Bitmap
import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import kotlinx.coroutines.CoroutineScope
import java.io.File

private const val TAG = "HandwritingRemovalRepo"

/**
 * 保存多页文档并上传（支持单页和多页）
 *
 * 流程（统一流程，无论单页还是多页）：
 * 1. 遍历所有页面，处理并上传每一页
 * 2. 调用 create-from-files API 一次性创建文档
 *
 * @param pages 页面列表（每页包含原图和擦除后的图）
 * @param title 文档标题（可选，为空时自动生成）
 * @return Result<MultiPageSaveResult> 包含文档ID、标题等元数据
 */
class SaveMultipleAndUploadCoroutine(
    private val pages: List<Pair<Bitmap, Bitmap>>,
    private val title: String?,
    private val repository: HandwritingRemovalRepository
) : suspend (CoroutineScope) -> Result<HandwritingRemovalRepository.MultiPageSaveResult> {

    override suspend fun invoke(scope: CoroutineScope): Result<HandwritingRemovalRepository.MultiPageSaveResult> {
        try {
            // An empty list fails before the token lookup or any upload takes place.
            if (pages.isEmpty()) {
                return Result.failure(Exception("页面列表不能为空"))
            }

            // Only a null title triggers a generated one, so an empty string is used as the title
            // as given.
            val documentTitle = title ?: repository.generateDocumentTitle()
            Log.d(TAG, "开始批量上传 ${pages.size} 页手写擦除文档: $documentTitle")

            // 1. 获取用户认证信息
            val token = AuthTokenStore.getAccessToken(repository.appContext)
            // A null token and an empty token both stop the call here, before any bitmap is
            // processed.
            if (token.isNullOrEmpty()) {
                Log.e(TAG, "用户未登录，无法上传到云端")
                return Result.failure(Exception("用户未登录"))
            }

            // 2. 准备文件列表
            val fileList = mutableListOf<CreateFromFilesFile>()
            // Holds the original-image URLs in page order, and becomes both the local save input
            // and MultiPageSaveResult.pages.
            val thumbnailList = mutableListOf<String>()
            var totalFileSize = 0L

            // 3. 遍历处理每一页
            pages.forEachIndexed { pageIndex, (originalBitmap, processedBitmap) ->
                Log.d(TAG, "处理第 ${pageIndex + 1}/${pages.size} 页...")

                // 3.1 处理图片并保存到本地
                val processResult = repository.processBitmapForUpload(originalBitmap, processedBitmap)

                // 3.2 上传处理后的图片到云端
                val processedUploadResult = repository.ossManager.uploadFile(processResult.processedPath, "image")
                // Because forEachIndexed is inline, this return exits invoke itself. With three
                // pages and a failure on page 2, page 3 is never processed, and the files already
                // uploaded for page 1 stay in storage.
                if (processedUploadResult.isFailure) {
                    Log.e(TAG, "第 ${pageIndex + 1} 页处理后图片上传失败")
                    return Result.failure(Exception("第 ${pageIndex + 1} 页处理后图片上传失败"))
                }
                // getOrThrow cannot throw here, since the failure case already returned above.
                val processedUrl = processedUploadResult.getOrThrow()

                // 3.3 上传原始图片到云端
                val originalUploadResult = repository.ossManager.uploadFile(processResult.originalPath, "image")
                if (originalUploadResult.isFailure) {
                    Log.e(TAG, "第 ${pageIndex + 1} 页原图上传失败")
                    return Result.failure(Exception("第 ${pageIndex + 1} 页原图上传失败"))
                }
                val originalUrl = originalUploadResult.getOrThrow()

                // 保存原图 URL
                thumbnailList.add(originalUrl)

                // 3.4 构建 create-from-files API 的文件信息
                val fileSize = File(processResult.processedPath).length()
                // The processed URL fills url, listOriginalUrl and thumbnailUrl, while the
                // original URL goes only into listPic. fileSize is the byte length of the local
                // processed file.
                fileList.add(CreateFromFilesFile(
                    url = processedUrl,          // 处理后的图片 URL
                    listPic = originalUrl,       // 原图 URL
                    listOriginalUrl = processedUrl,
                    thumbnailUrl = processedUrl,
                    fileSize = fileSize,
                    sourceType = "handwriting_removal",  // 标识为手写擦除
                    mimeType = "image/jpeg"
                ))
                totalFileSize += fileSize

                Log.d(TAG, "第 ${pageIndex + 1} 页上传完成: processedUrl=$processedUrl, originalUrl=$originalUrl")
            }

            // 4. 调用 create-from-files API 创建文档
            val request = CreateFromFilesRequest(
                title = documentTitle,
                sourceType = "handwriting_removal",
                categoryId = null,
                list = fileList,
                pic4 = false
            )

            // Uses the same token that was checked before the uploads, in Bearer form.
            val authHeader = "Bearer $token"
            Log.d(TAG, "调用 create-from-files API 创建 ${fileList.size} 页文档...")

            val response = repository.documentApi.createFromFiles(authHeader, request)

            // Success needs both a 2xx status and a non-null data field, so a 2xx reply with null
            // data takes the error branch below.
            if (response.isSuccessful && response.body()?.data != null) {
                val responseData = response.body()?.data
                val documentId = responseData?.documentId

                // A reply that carries data but no documentId is treated as a failure, and nothing
                // is saved locally.
                if (documentId != null) {
                    Log.d(TAG, "文档创建成功: documentId=$documentId")

                    // 5. 保存文档信息到本地（支持多页）
                    repository.saveDocumentLocally(
                        documentId,
                        documentTitle,
                        fileList,
                        thumbnailList
                    )

                    // pageCount comes from the input list, which matches fileList.size, because
                    // reaching this point means every page was added.
                    return Result.success(
                        HandwritingRemovalRepository.MultiPageSaveResult(
                            documentId = documentId.toString(),
                            documentName = documentTitle,
                            pages = thumbnailList,
                            pageCount = pages.size
                        )
                    )
                } else {
                    Log.e(TAG, "创建文档成功但未返回 documentId")
                    return Result.failure(Exception("创建文档失败：未返回文档ID"))
                }
            } else {
                // Prefers the message in the response body and falls back to the HTTP status
                // message.
                val errorMsg = response.body()?.message ?: response.message()
                Log.e(TAG, "创建文档失败: ${response.code()} - ${response.message()}")
                return Result.failure(Exception("创建文档失败: $errorMsg"))
            }

        } catch (e: Exception) {
            // Exceptions thrown by processing, upload, network or local save calls are logged and
            // returned as a failure rather than rethrown.
            Log.e(TAG, "批量上传手写擦除文档失败: ${e.message}", e)
            return Result.failure(e)
        }
    }
}
