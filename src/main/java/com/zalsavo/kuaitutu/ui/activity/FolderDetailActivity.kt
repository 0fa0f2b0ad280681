package com.zalsavo.kuaitutu.ui.activity

import android.app.ProgressDialog
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.util.FloatingToast
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class FolderDetailActivity : AppCompatActivity() {

    class WordImportTask(
        private val activity: FolderDetailActivity,
        private val uri: Uri,
        private val importTitle: String,
        private val progressDialog: ProgressDialog
    ) : suspend (CoroutineScope) -> Result<Document> {
        override suspend fun invoke(scope: CoroutineScope): Result<Document> {
            return activity.wordImportService.importWordAndCreateDocument(
                uri = uri,
                overrideTitle = importTitle,
                targetFolderId = activity.folderId
            ) { message ->
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    progressDialog.setMessage(message)
                }
            }
        }
    }

    class ExportNavigationTask(
        private val document: Document,
        private val previewImages: List<String>,
        private val activity: FolderDetailActivity
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Load the full document with images first, then fall back to loading it without them
            val documentResult = withContext(Dispatchers.IO) {
                // Each load is wrapped in runCatching so that a thrown exception falls through to
                // the next attempt. If both attempts fail, the result is null.
                runCatching { activity.documentRepository.loadDocument(document.id, includeImages = true) }.getOrNull()
                    ?: runCatching { activity.documentRepository.loadDocument(document.id, includeImages = false) }.getOrNull()
            }

            val allImages = documentResult?.let { activity.collectPageImages(it) }.orEmpty()
            android.util.Log.d(
                "FolderDetailActivity",
                "navigateToExportActivity: id=${document.id}, pageCount=${document.pageCount}, listImages=${previewImages.size}, fullImages=${allImages.size}"
            )

            // Export only proceeds when the full load found more images than the preview list
            // already had. For example, 3 preview images and 3 full images abort here, and so does
            // a null load.
            if (documentResult == null || allImages.size <= previewImages.size) {
                // With no preview images there was never anything to export. Otherwise the pages
                // only loaded partially, so a different message is shown.
                if (previewImages.isEmpty()) {
                    FloatingToast.makeText(activity, "没有可导出的图片", 0).show()
                } else {
                    FloatingToast.makeText(activity, "文档页面加载不完整，请检查网络后重试", 0).show()
                }
                return
            }

            // A blank loaded title falls back to the title from the list item.
            val resolvedTitle = documentResult.title.takeIf { it.isNotBlank() } ?: document.title
            val resolvedCover = documentResult.thumbnailPath ?: document.thumbnailPath
            // The page count is never reported below the number of images passed on. For example,
            // pageCount 2 with 5 images sends 5.
            val resolvedPages = documentResult.pageCount.coerceAtLeast(allImages.size)
            activity.launchExportActivity(
                documentId = document.id,
                title = resolvedTitle,
                coverImage = resolvedCover,
                pageCount = resolvedPages,
                pageImages = allImages
            )
        }
    }

}
