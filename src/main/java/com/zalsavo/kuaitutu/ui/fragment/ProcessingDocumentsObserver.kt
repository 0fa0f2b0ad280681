package com.zalsavo.kuaitutu.ui.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Coroutine body run by HomeFragment; the scope argument is unused, so the collection runs in
 * whatever scope invokes it.
 */
class ProcessingDocumentsObserver(
    private val fragment: HomeFragment
) : suspend (CoroutineScope) -> Unit {

    // Refreshes the processing documents each time the task list changes.
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels an unfinished refresh when a newer task list arrives, so only the
        // latest list is applied.
        fragment.documentProcessingManager.processingTasks.collectLatest {
            fragment.refreshProcessingDocuments()
        }
    }
}
