/*
 * Keeps the activity's lists in step with the recent-documents flow. Each emitted list is filtered
 * by exclusion and the optional filter, then shown in the convert or recent list depending on
 * mode. After that the progress bar is hidden.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the recent-documents flow and shows the visible items.
 */
class RecentDocumentsCollector(
    private val activity: DocumentConvertActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest abandons an unfinished update when a newer list arrives, and this call
        // stays suspended while the flow emits.
        activity.recentDocumentStore.documents.collectLatest { documents ->
            val visibleDocuments = documents
                .filter { !activity.isExcludedDocument(it) }
                .filter { !activity.isFilterEnabled() || activity.matchesFilter(it) }

            // Convert mode narrows the list to convertible documents, while the recent list gets
            // every visible one.
            if (activity.isConvertMode()) {
                val converterDocuments = visibleDocuments.filter { activity.isConvertibleDocument(it) }
                activity.showConvertDocuments(converterDocuments)
                activity.refreshConvertList()
            } else {
                activity.showRecentDocuments(visibleDocuments)
                activity.refreshRecentList()
            }

            activity.progressBar.visibility = View.GONE
        }
    }
}
