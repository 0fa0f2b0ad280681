/*
 * Empties the activity's caches in one suspend call and returns the watermark cache's result. It
 * clears the resource manager's caches, deletes the three file-cache folders and each document's
 * page and thumbnail folders, then clears the watermark cache.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.CoroutineScope
import app.bitmap.FileUtil

/**
 * 清理图片及文件缓存
 */
class ImageCacheCleaner(
    private val activity: CloudStorageActivity
) : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {
        activity.resourceManager.cleanupCaches()

        // 清理文件缓存
        val pdfCacheDir = File(activity.cacheDir, "pdf_cache")
        val wordCacheDir = File(activity.cacheDir, "word_cache")
        val excelCacheDir = File(activity.cacheDir, "excel_cache")
        FileUtil.deleteRecursively(pdfCacheDir)
        FileUtil.deleteRecursively(wordCacheDir)
        FileUtil.deleteRecursively(excelCacheDir)
        // Each folder is recreated right after deletion, so later writers still find the directory
        // there.
        pdfCacheDir.mkdirs()
        wordCacheDir.mkdirs()
        excelCacheDir.mkdirs()

        // 清理文档预览缓存
        val documentsDir = FileUtil.getDocumentsDir(activity)
        documentsDir.listFiles()?.forEach { docDir ->
            if (docDir.isDirectory) {
                val pagesDir = File(docDir, "pages")
                val thumbnailsDir = File(docDir, "thumbs")
                // Only folders that already exist are wiped and recreated, so a document with no
                // previews does not get empty folders.
                if (pagesDir.exists()) {
                    FileUtil.deleteRecursively(pagesDir)
                    pagesDir.mkdirs()
                }
                if (thumbnailsDir.exists()) {
                    FileUtil.deleteRecursively(thumbnailsDir)
                    thumbnailsDir.mkdirs()
                }
            }
        }
        // The returned Int comes only from watermarkImageCache.clear(); the earlier steps add
        // nothing to it.
        return activity.watermarkImageCache.clear()
    }
}
