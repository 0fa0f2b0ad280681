/*
 * Runs a document's page-enhancement job as a suspend function over a coroutine scope. It takes a
 * snapshot of the activity's page paths and enhances them as one batch on the IO dispatcher. It
 * then retries, one at a time, the pages the batch put into the QPS set, saves the results locally
 * and syncs them to the cloud when the cache check passes. Progress goes to processingManager
 * under processingId, and UI changes are posted through postToUi. The finally block reports either
 * finish or fail, based on processingSucceeded, which is set to true only as the last step of the
 * try body.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.core.manager.EventReporter
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * 后台增强任务：负责增强图片、更新缩略图进度、整理结果并保存。
 */
class BackgroundEnhanceTask(
    private val activity: DocumentDetailActivity,
    private val processingId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Held in AtomicReference so the objects created below, such as ProcessingFinishedAction
        // and the batch coroutine, see the same values this method updates.
        val processingSucceeded = AtomicReference<Boolean?>(false)
        val taskPreviewImages = AtomicReference<List<String>?>(activity.previewImages())
        var syncResult: String? = null
        try {
            activity.prepareForEnhance()
            // toList takes a snapshot of the pages, so every index used below refers to this fixed
            // list for the whole run.
            val pathsToProcess = activity.pages.toList()
            val totalCount = pathsToProcess.size
            Log.d(TAG, "开始后台顺序增强处理，共 $totalCount 张图片")
            activity.processingManager.update(processingId, 1, "正在处理 ${totalCount} 页文档", taskPreviewImages.get())

            // Every page index starts out pending, so all thumbnails are first shown as loading.
            val pendingIndices = (0 until totalCount).toMutableSet()
            activity.postToUi(RefreshThumbnailLoadingAction(activity, pendingIndices))

            // 先以原图路径填充，增强成功的位置再被替换
            val enhancedPaths = Array(totalCount) { index -> pathsToProcess[index] }

            // A synchronized, insertion-ordered set that is handed to the batch coroutine running
            // on Dispatchers.IO; the indices it collects drive the retry pass.
            val qpsRetryIndices = Collections.synchronizedSet(LinkedHashSet<Int>())
            activity.postToUi(ShowEnhanceProgressAction(activity, totalCount))
            val processedCount = AtomicInteger(0)
            // withContext suspends until the batch finishes, so the retry pass and the save step
            // only see completed results.
            withContext(
                Dispatchers.IO,
                EnhanceBatchCoroutine(
                    pathsToProcess,
                    totalCount,
                    activity,
                    enhancedPaths,
                    qpsRetryIndices,
                    processedCount,
                    taskPreviewImages,
                    processingId
                )
            )
            Log.d(TAG, "后台增强处理全部完成")
            activity.postToUi(CompleteNotifyTask(activity))

            if (qpsRetryIndices.isNotEmpty()) {
                // Sorted so pages are retried in page order; for example, a set of {5, 2} becomes
                // [2, 5].
                val retryIndices = qpsRetryIndices.toList().sorted()
                Log.w(TAG, "检测到QPS限制，准备补救重试 ${retryIndices.size} 张图片")
                activity.postToUi(ShowRetryTargets(activity, retryIndices))
                for (index in retryIndices) {
                    activity.processingManager.update(
                        processingId,
                        88,
                        "正在重试第 ${index + 1}/$totalCount 页"
                    )
                    activity.postToUi(ShowEnhanceProgress(activity, index, totalCount))
                    val retried = activity.retryEnhancePage(pathsToProcess[index], index)
                    // A failed retry leaves enhancedPaths[index] as it was, so that slot keeps the
                    // original path unless the batch replaced it.
                    if (!retried.isFailed) {
                        enhancedPaths[index] = retried.path
                        activity.postToUi(ApplyRetryResult(index, activity, retried))
                    } else {
                        Log.w(TAG, "第 ${index + 1} 张补救重试仍失败，保持原图")
                        activity.postToUi(UpdateThumbnailPath(activity, index, enhancedPaths))
                    }
                    // Waits 800 ms between retries, so each QPS-limited page is sent again with a
                    // gap between requests.
                    delay(800)
                }
                activity.postToUi(ThumbnailAdapterRefreshAlt(activity))
            }

            // Progress moves in fixed steps: 88 while retrying, 90 while saving and 95 while
            // syncing.
            activity.processingManager.update(
                processingId,
                90,
                "正在保存处理结果...",
                enhancedPaths.toList()
            )
            withContext(Dispatchers.IO, UpdateLocalDocumentCoroutine(activity, enhancedPaths))
            if (AuthTokenStore.LocalDocumentCacheChecker.isCached(activity)) {
                activity.processingManager.update(
                    processingId,
                    95,
                    "正在同步到云端...",
                    enhancedPaths.toList()
                )
                activity.postToUi(ShowCloudSyncProgress(activity))
                // If no sync happens, or the sync returns null, finish falls back to
                // activity.defaultPath().
                syncResult = activity.syncToCloud(pathsToProcess, enhancedPaths.toList())
            }
            // Previews switch to the enhanced paths only here; on any failure, finish is not
            // called and the initial previews are left unused.
            taskPreviewImages.set(enhancedPaths.toList())
            processingSucceeded.set(true)
        } catch (e: Exception) {
            Log.e(TAG, "后台增强处理失败: ${e.message}", e)
            EventReporter.report(
                context = activity.applicationContext,
                event = "scan_processing_failed",
                message = "后台增强处理失败: ${e.message}",
                taskId = processingId,
                step = "enhance",
                pageCount = activity.pages.size,
                throwable = e
            )
            // On failure, thumbnails are refreshed without the processing state being marked as
            // succeeded.
            activity.postToUi(ThumbnailAdapterRefresh(activity))
        } finally {
            // Runs on every exit path, so the UI always receives the finished action with the
            // final success flag.
            activity.postToUi(ProcessingFinishedAction(processingId, activity, processingSucceeded))
            if (processingSucceeded.get() == true) {
                activity.processingManager.finish(
                    processingId,
                    syncResult ?: activity.defaultPath(),
                    activity.userIdentifier(),
                    taskPreviewImages.get()
                )
            } else {
                activity.processingManager.fail(processingId, "文档处理失败，请重新扫描")
            }
        }
    }

    companion object {
        /**
         * Uses the activity's tag, so these logs appear together with DocumentDetailActivity's
         * logs.
         */
        private const val TAG = "DocumentDetailActivity"
    }
}
