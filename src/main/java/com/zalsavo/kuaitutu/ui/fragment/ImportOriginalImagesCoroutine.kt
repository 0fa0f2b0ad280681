/*
 * Uploads each imported image file and creates one image document per file through the fragment,
 * then reports the outcome. Files are handled one after another. A missing or empty file, a failed
 * upload or a failed create is skipped, and only the first error is kept for the final message.
 * Each file whose document is created is deleted locally on the IO dispatcher. The fragment's
 * loading state is cleared in the finally block, and the summary toast and the switch to the image
 * type follow after the loop.
 */
package com.zalsavo.kuaitutu.ui.fragment

import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.domain.model.DocumentType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传导入的原图并创建文档。
 */
class ImportOriginalImagesCoroutine(
    private val imagePaths: List<String>,
    private val fragment: DocumentFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var successCount = 0
        // Only the first failure is recorded; later ones are dropped, so the failure toast names
        // the earliest cause.
        var firstError: Throwable? = null
        try {
            imagePaths.forEachIndexed { index, path ->
                val sourceFile = File(path)
                if (!sourceFile.exists() || sourceFile.length() <= 0L) {
                    if (firstError == null) firstError = IllegalStateException("图片文件不存在")
                    return@forEachIndexed
                }
                val uploaded = fragment.uploadManager.uploadFile(
                    localFilePath = sourceFile.absolutePath,
                    fileType = "image"
                )
                if (uploaded.isFailure) {
                    if (firstError == null) firstError = uploaded.exceptionOrNull()
                    return@forEachIndexed
                }
                val remoteUrl = uploaded.getOrThrow().ossUrl
                // The title ends with the 1-based position, so the third path gets suffix _3, and
                // documents created within the same second keep distinct titles.
                val request = CreateFromFilesRequest(
                    title = "图片_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}_${index + 1}",
                    docType = "image",
                    files = listOf(
                        CreateFromFilesFile(
                            original_url = remoteUrl,
                            compressed_url = remoteUrl,
                            size = sourceFile.length(),
                            category = "original",
                            file_type = "page",
                            sortOrder = 1,
                            ossKey = fragment.pageFileKey(sourceFile.extension.lowercase(Locale.ROOT).ifBlank { "jpg" }),
                            mimeType = "image/" + sourceFile.extension.lowercase(Locale.ROOT).ifBlank { "jpg" }
                        )
                    ),
                    sourceType = DocumentType.IMAGE
                )
                val created = fragment.createFromFiles(request)
                if (created.isSuccess) {
                    successCount++
                    withContext(Dispatchers.IO) { sourceFile.delete() }
                } else if (firstError == null) {
                    firstError = created.exceptionOrNull()
                }
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being counted as an
            // import failure.
            throw error
        } catch (error: Exception) {
            if (firstError == null) firstError = error
        } finally {
            fragment.setLoading(false)
        }
        when {
            // With 3 paths and 2 created, the partial-count toast shows 2/3; with 0 created, the
            // last branch shows the first error's message.
            successCount == imagePaths.size -> fragment.showToast("已导入 $successCount 张原始图片")
            successCount > 0 -> fragment.showToast("已导入 $successCount/${imagePaths.size} 张图片")
            else -> fragment.showToast("图片导入失败: ${firstError?.message ?: "请稍后重试"}")
        }
        if (successCount > 0) fragment.selectDocumentType(DocumentType.IMAGE)
    }
}
