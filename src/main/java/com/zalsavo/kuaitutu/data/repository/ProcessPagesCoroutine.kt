/*
 * Runs one async task per image path, giving each its list index and the shared progress counter
 * and callback, and returns their results in path order once every task finishes.
 */
package com.zalsavo.kuaitutu.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import java.util.concurrent.atomic.AtomicInteger

/**
 * 协程批量处理页：每页一个 async，共享 3 个增强名额，按页序返回结果。
 */
class ProcessPagesCoroutine(
    private val limitedImagePaths: List<String>,
    private val repository: ScanRepository,
    private val documentTitle: String,
    private val skipProcessingPaths: Set<String>,
    private val docType: String,
    private val completedCount: AtomicInteger,
    private val progressCallback: ((String) -> Unit)?,
    private val totalCount: Int,
) : suspend (CoroutineScope) -> List<Pair<Int, String>> {
    override suspend fun invoke(scope: CoroutineScope): List<Pair<Int, String>> {
        // Built anew on each invoke, so the three permits are shared only by the page tasks of
        // this one call.
        val enhanceSlots = Semaphore(3)
        // coroutineScope returns only after all child tasks end; if one fails, the rest are
        // cancelled and the exception leaves invoke.
        return coroutineScope {
                // awaitAll keeps list order whatever the finish order, and an empty path list
                // yields an empty result.
                limitedImagePaths.mapIndexed { index, imagePath ->
                    async(
                        block = ProcessPageCoroutine(
                            enhanceSlots,
                            repository,
                            imagePath,
                            index,
                            documentTitle,
                            skipProcessingPaths,
                            docType,
                            completedCount,
                            progressCallback,
                            totalCount,
                        )
                    )
                }.awaitAll()
            }
    }
}
