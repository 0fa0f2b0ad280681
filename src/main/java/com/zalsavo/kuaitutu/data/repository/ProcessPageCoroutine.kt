/*
 * Processes one scanned page as a suspend function over a CoroutineScope, waits for a shared
 * semaphore slot, reports shared progress on the main thread, then returns the repository's
 * result.
 */
package com.zalsavo.kuaitutu.data.repository

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

class ProcessPageCoroutine(
    private val enhanceSlots: Semaphore,
    private val repository: ScanRepository,
    private val imagePath: String,
    private val index: Int,
    private val documentTitle: String,
    private val skipProcessingPaths: Set<String>,
    private val docType: String,
    private val completedCount: AtomicInteger,
    private val progressCallback: ((String) -> Unit)?,
    private val totalCount: Int,
) : suspend (CoroutineScope) -> Pair<Int, String> {
    // The semaphore limits how many pages are processed at the same time
    override suspend fun invoke(scope: CoroutineScope): Pair<Int, String> = enhanceSlots.withPermit {
        // The skip flag is set only when this page's path is in skipProcessingPaths.
        val result = repository.processPage(imagePath, index, documentTitle, skipProcessingPaths.contains(imagePath), docType)
        // The counter is shared by all pages, so done follows completion order, not index.
        val done = completedCount.incrementAndGet()
        withContext(Dispatchers.Main) { progressCallback?.invoke("正在处理 $done/$totalCount 页...") }
        result
    }
}
