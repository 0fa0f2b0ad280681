package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

class SignPreviewImages(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val original = activity.imageUrls.toList()
        if (original.isEmpty()) return
        // Remote URLs are resolved through the manager; on failure the original URL is kept.
        val resolved = original.map { url ->
            if (url.startsWith("http", ignoreCase = true)) {
                kotlin.runCatching { activity.ossManager.getSignedUrl(url) }.getOrDefault(url)
            } else url
        }
        // Rewrites the list when a URL was resolved or the live list changed since the snapshot
        // was taken: the live list is kept, each of its snapshot URLs in the resolved form.
        if (resolved != original || activity.imageUrls != original) {
            val live = activity.imageUrls.map { url -> resolved.getOrNull(original.indexOf(url)) ?: url }
            activity.imageUrls.clear()
            activity.imageUrls.addAll(live)
            activity.refreshImagePages(activity.imageUrls)
            // The signed callback fires only while the first page is showing.
            if (activity.currentPage == 0) activity.onAllImagesSigned()
        }
    }
}
