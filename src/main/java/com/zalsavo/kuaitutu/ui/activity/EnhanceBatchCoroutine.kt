/*
 * Enhances every listed page in parallel and suspends until all are done, returning one Unit per
 * page. Each task calls enhancePage, stores the result path at the page's position in the shared
 * enhancedPaths array, and notes pages that need a retry. It then posts the page result to the
 * main thread, bumps the shared counter and reports progress with the current preview list.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/** 批量增强：最多 3 并发 */
class EnhanceBatchCoroutine(
    private val pathsToProcess: List<String>,
    private val totalCount: Int,
    private val activity: DocumentDetailActivity,
    private val enhancedPaths: Array<String>,
    private val qpsRetryIndices: MutableSet<Int>,
    private val completedEnhanceCount: AtomicInteger,
    private val taskPreviewImages: AtomicReference<List<String>?>,
    private val processingId: String,
) : suspend (CoroutineScope) -> List<Unit> {
    override suspend fun invoke(scope: CoroutineScope): List<Unit> {
        // A new semaphore is made on each call, so separate invocations do not share permits.
        val semaphore = Semaphore(3)
        // Waits for every child; if one task throws, the others are cancelled and the error
        // propagates.
        return coroutineScope {
            pathsToProcess.mapIndexed { indexInBatch, imagePath ->
                async {
                    semaphore.withPermit {
                        // The index is the position within pathsToProcess, so enhancedPaths needs
                        // at least that many slots.
                        val overallIndex = indexInBatch
                        Log.d("DocumentDetailActivity", "开始增强第 ${overallIndex + 1}/$totalCount 张图片")
                        val result = activity.enhancePage(imagePath, overallIndex)
                        enhancedPaths[overallIndex] = result.enhancedPath
                        if (result.needsRetry) {
                            qpsRetryIndices.add(overallIndex)
                        }
                        activity.runOnMain {
                            activity.onPageEnhanced(overallIndex, result, totalCount)
                        }
                        // Read after incrementing, so each task reports a distinct completed
                        // count.
                        val completed = completedEnhanceCount.incrementAndGet()
                        taskPreviewImages.set(enhancedPaths.filterNotNull())
                        activity.progressReporter.report(
                            id = processingId,
                            progress = (completed * 70 / totalCount).coerceIn(1, 88),
                            message = "已完成 $completed/$totalCount 页",
                            previewImages = taskPreviewImages.get(),
                        )
                    }
                }
            }.awaitAll()
        }
    }
}
