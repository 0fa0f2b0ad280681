/*
 * Runs handwriting removal over every page of a DocumentDetailActivity as one suspendable job,
 * reporting each page's progress to the activity's document processing manager and refreshing
 * previews on the UI thread. Each page is processed on the IO dispatcher by
 * HandwritingRemovalTask, and the original/processed bitmap pairs it yields are kept for an
 * optional cloud save through HandwritingRemovalSaveTask. The finally block posts
 * ProcessingCleanupTask, which shares the success flag, then marks the task complete or failed and
 * empties the page list.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import com.zalsavo.kuaitutu.core.manager.EventReporter
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 后台处理手写擦除
 */
class BackgroundHandwritingRemoval(
    private val activity: DocumentDetailActivity,
    private val processingId: String,
    private val handwritingRepository: HandwritingRemovalRepository
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs in the caller's scope; if nothing throws, the flag is true before the finally block
     * reads it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val processingSucceeded = AtomicReference<Boolean?>(false)
        val documentManager = activity.getDocumentProcessingManager()
        val pages = activity.getPages()
        // Starts as the activity's current task previews and is replaced by the processed paths as
        // pages finish; documentManager.complete reports this value.
        var finalPaths = activity.taskPreviewImages()
        // Document id returned by the cloud sync, if it succeeded
        var createdDocumentId: String? = null

        try {
            // Called before any page work, so a failure here also goes through the catch and
            // finally paths.
            activity.prepareTask()
            Log.d("DocumentDetailActivity", "开始后台手写擦除处理，共 ${pages.size} 张图片")
            val processedPaths = ArrayList<String>()
            val processedBitmapPairs = ArrayList<Pair<Bitmap, Bitmap>>()
            var completedCount = 0

            pages.forEachIndexed { index, originalPath ->
                Log.d("DocumentDetailActivity", "正在擦除第 ${index + 1}/${pages.size} 张图片")
                // Start-of-page progress spans 0 to 80 with a floor of 1; with 4 pages, index 0
                // gives 1 and index 2 gives 40.
                val progress = (index * 80 / pages.size).coerceAtLeast(1)
                documentManager.updateProgress(
                    processingId = processingId,
                    progress = progress,
                    stageName = "正在处理第 ${index + 1}/${pages.size} 页"
                )

                // HandwritingRemovalTask is passed as the block body, so each page's removal runs
                // on the IO dispatcher and the loop waits for it.
                val preparedTask = withContext(
                    Dispatchers.IO,
                    HandwritingRemovalTask(originalPath, activity, handwritingRepository, index)
                )
                val (processedPath, processedBitmap, originalBitmap) = preparedTask   // HandwritingRemovalTask answers (path, processed, original)
                processedPaths.add(processedPath)
                // Only pages where both bitmaps exist join the cloud-save list; the page's path is
                // kept either way.
                if (originalBitmap != null && processedBitmap != null) {
                    processedBitmapPairs.add(Pair(originalBitmap, processedBitmap))
                }

                // 如果有处理，更新预览
                if (processedPath != originalPath && completedCount < activity.getPreviewImages().size) {
                    // completedCount equals the current index here, so this replaces the matching
                    // preview slot only when a new path came back and that slot exists.
                    activity.runOnUi(
                        PageUpdateTask(activity, completedCount, processedPath)
                    )
                }

                finalPaths = processedPaths.toList()
                completedCount++
                val completedProgress = (completedCount * 80 / pages.size).coerceAtMost(90)
                documentManager.updateProgress(
                    processingId = processingId,
                    progress = completedProgress,
                    stageName = "已完成第 $completedCount/${pages.size} 页",
                    previewImages = finalPaths
                )
            }

            Log.d("DocumentDetailActivity", "后台手写擦除处理完成，共处理 ${processedPaths.size} 张")

            // An empty page list skips both the loop and this block, since no bitmap pairs were
            // collected.
            if (AuthTokenStore.LocalDocumentCacheChecker.isLocalCacheEnabled(activity) && processedBitmapPairs.isNotEmpty()) {
                Log.d("DocumentDetailActivity", "开始批量创建云端文档，共 ${processedBitmapPairs.size} 页...")
                documentManager.updateProgress(
                    processingId = processingId,
                    progress = 95,
                    stageName = "正在同步到云端...",
                    previewImages = processedPaths.toList()
                )

                val bitmapPairs: List<Pair<Bitmap, Bitmap>> = processedBitmapPairs
                val repository = handwritingRepository
                // The save result is wrapped in Result, so a failed save is logged and reported
                // below rather than thrown into the catch block.
                val saveResult: Result<HandwritingRemovalRepository.MultiPageSaveResult> = withContext(
                    Dispatchers.IO,
                    HandwritingRemovalSaveTask(repository, bitmapPairs, activity)
                )

                val documentInfo = saveResult.getOrNull()
                if (documentInfo != null) {
                    createdDocumentId = documentInfo.documentId
                    // The saved-document broadcast goes out only when the save returned document
                    // info.
                    activity.sendBroadcast(Intent(ScanEditorActivity.ACTION_DOCUMENT_SAVED))
                    activity.runOnUi(
                        DocumentSyncTask(activity, documentInfo, processedBitmapPairs)
                    )
                } else {
                    val error = saveResult.exceptionOrNull()
                    Log.e(
                        "DocumentDetailActivity",
                        "创建云端文档失败: ${error?.message}"
                    )
                    EventReporter.report(
                        context = activity.applicationContext,
                        event = "scan_sync_failed",
                        message = "去手写文档创建云端文档失败: ${error?.message}",
                        taskId = processingId,
                        step = "create_from_files",
                        pageCount = processedBitmapPairs.size,
                        throwable = error
                    )
                }
            }

            // Refreshes finalPaths for the empty-page case, where the loop never assigned it.
            finalPaths = processedPaths.toList()
            processingSucceeded.set(true)
            // Runs only on the non-throwing path, after the sync task has been posted to the UI
            // thread; each bitmap is checked before recycle so a bitmap that is already recycled
            // is skipped.
            processedBitmapPairs.forEach { pair ->
                if (!pair.first.isRecycled) {
                    pair.first.recycle()
                }
                if (!pair.second.isRecycled) {
                    pair.second.recycle()
                }
            }
        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "后台手写擦除处理失败: ${e.message}", e)
            // Counts every page in the report, whatever step failed.
            EventReporter.report(
                context = activity.applicationContext,
                event = "scan_processing_failed",
                message = "后台手写擦除处理失败: ${e.message}",
                taskId = processingId,
                step = "handwriting_removal",
                pageCount = pages.size,
                throwable = e
            )
        } finally {
            // Posted before complete or fail; it receives the shared flag, which is already set
            // when posted.
            activity.runOnUi(
                ProcessingCleanupTask(processingId, activity, processingSucceeded)
            )

            if (processingSucceeded.get() == true) {
                // Uses the id from the cloud save when there is one, otherwise the activity's
                // fallbackDocumentId.
                documentManager.complete(
                    processingId = processingId,
                    documentId = createdDocumentId ?: activity.fallbackDocumentId,
                    documentType = activity.getDocumentType(),
                    previewImages = finalPaths
                )
            } else {
                documentManager.fail(
                    processingId = processingId,
                    message = "文档处理失败，请重新扫描"
                )
            }

            // Empties the list from getPages whether processing succeeded or failed.
            pages.clear()
        }
    }
}
