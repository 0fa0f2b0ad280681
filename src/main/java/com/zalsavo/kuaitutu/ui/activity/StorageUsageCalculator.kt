/*
 * Walks app storage and writes three totals back into the activity. The image totals gather each
 * document's page and thumbnail folders, the resource manager's stats, the three file-cache
 * folders and the watermark cache. The persistent total adds the OCR and document image caches.
 * The last total adds the temp folder, the upload folder and the rest of cacheDir. Each field is
 * set only after its local sum is complete.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.CoroutineScope
import app.bitmap.FileUtil

/**
 * 计算存储空间使用情况
 */
class StorageUsageCalculator(
    private val activity: CloudStorageActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 计算文档和图片使用情况
        var imageSize = 0L
        var imageCount = 0
        val documentsDir = FileUtil.getDocumentsDir(activity)
        documentsDir.listFiles()?.forEach { docDir: File ->
            if (docDir.isDirectory) {
                val pagesDir = File(docDir, "pages")
                val thumbnailsDir = File(docDir, "thumbs")
                if (pagesDir.exists()) {
                    val pagesDirStats = activity.calculateImageStats(pagesDir)
                    // calculateImageStats gives the size first and the count second. For example,
                    // pages (2048, 3) plus thumbs (512, 3) add 2560 to the size and 6 to the count
                    // for one document.
                    imageSize += pagesDirStats.first
                    imageCount += pagesDirStats.second
                }
                if (thumbnailsDir.exists()) {
                    val thumbnailsDirStats = activity.calculateImageStats(thumbnailsDir)
                    imageSize += thumbnailsDirStats.first
                    imageCount += thumbnailsDirStats.second
                }
            }
        }

        // 计算图片缓存
        val cacheStats = activity.resourceManager.getCacheStats()
        imageSize += cacheStats.first
        imageCount += cacheStats.second

        // 计算文件缓存
        val pdfCacheDir = File(activity.cacheDir, "pdf_cache")
        val wordCacheDir = File(activity.cacheDir, "word_cache")
        val excelCacheDir = File(activity.cacheDir, "excel_cache")
        // The document file caches are counted under images too, so imageSize covers more than
        // pictures.
        imageSize += activity.calculateDirSize(pdfCacheDir) + activity.calculateDirSize(wordCacheDir) + activity.calculateDirSize(excelCacheDir)
        imageCount += activity.countFiles(pdfCacheDir) + activity.countFiles(wordCacheDir) + activity.countFiles(excelCacheDir)

        // 计算水印图片缓存
        imageSize += activity.watermarkImageCache.totalSize()
        imageCount += activity.watermarkImageCache.entryCount()
        activity.imageSize = imageSize
        activity.imageCount = imageCount

        // 计算持久化缓存
        var persistentCacheSize = 0L

        // 计算持久化OCR缓存目录
        val ocrCacheDir = File(documentsDir, "ocr_cache")
        if (ocrCacheDir.exists()) {
            persistentCacheSize += activity.calculateDirSize(ocrCacheDir)
        }

        // 计算持久化图片缓存目录
        val documentsImageCacheDir = File(activity.filesDir, "documents/image_cache")
        if (documentsImageCacheDir.exists()) {
            persistentCacheSize += activity.calculateDirSize(documentsImageCacheDir)
        }
        activity.persistentCacheSize = persistentCacheSize
        // The three file-cache folders already counted in imageSize are filtered out here. Loose
        // files add their length, folders add their recursive size, and a null listing adds 0.
        val cacheSize = activity.calculateDirSize(
            FileUtil.getTempDir(activity)
        ) + activity.calculateDirSize(FileUtil.getUploadDir(activity)) + (activity.cacheDir.listFiles()
            ?.filter { !listOf("pdf_cache", "word_cache", "excel_cache").contains(it.name) }
            ?.sumOf { if (it.isDirectory) activity.calculateDirSize(it) else it.length() }
            ?: 0L)
        activity.cacheSize = cacheSize
    }
}
