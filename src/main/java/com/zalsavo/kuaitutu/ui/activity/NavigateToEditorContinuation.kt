/*
 * Runs as a suspend block that copies the current page to a local file on the IO dispatcher, then
 * either opens the editor on that file or backs out of the editing state; it reads and writes the
 * activity's pages, index and views directly.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NavigateToEditorContinuation(
    private val activity: DocumentDetailActivity,
    private val currentImage: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The editor needs a local file, so the current page is fetched first
        val localPath = withContext(Dispatchers.IO) {
            activity.downloadToLocal(currentImage, activity.currentIndex)
        }

        val safePath = localPath
        if (safePath != null) {
            // The page entry is swapped for the local path before the pages and thumbnail
            // selection refresh, so the list matches the file the editor receives.
            activity.pages[activity.currentIndex] = safePath
            activity.showPages(activity.pages)
            activity.thumbnailAdapter.setSelectedIndex(
                activity.currentIndex
            )

            val intent = ImageEditorActivity.createIntent(
                context = activity,
                imagePath = safePath,
                pageIndex = activity.currentIndex
            )
            activity.editorLauncher.launch(intent)
        } else {
            activity.showToast("图片下载失败，无法编辑")
            // Only this failure branch clears the loading state and re-enables the button.
            activity.setEditLoading(false)
            activity.binding.btnEditDoc.isEnabled = true
        }
    }
}
