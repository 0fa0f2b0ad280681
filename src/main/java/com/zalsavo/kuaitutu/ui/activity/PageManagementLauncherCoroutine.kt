/*
 * Gathers a document's pages, read from the PDF for pdf documents and taken from the local list
 * otherwise, resolves them, and opens page management through the activity's result launcher.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

class PageManagementLauncherCoroutine(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            val available = if (documentType == "pdf") {
                loadPdfPages()
            } else {
                localPages
            }

            // With no pages, only a toast is shown and no screen is opened.
            if (available.isEmpty()) {
                showToast("暂无可管理页面")
                return
            }

            val resolved = resolvePages(available)
            val intent = PageManagementActivity.createIntent(this, ArrayList(resolved))
            pageManagementLauncher.launch(intent)
        }
    }
}
