/*
 * Saves a processed bitmap as a JPEG in the temp directory and records it as a local
 * watermark-removal document, with the original path kept as its source. When a login token is
 * present, the same JPEG is also uploaded. The caller gets the stored page path, the document id,
 * and the upload URL or null.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import android.graphics.Bitmap
import app.bitmap.FileUtil
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.domain.model.DocumentType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 去水印结果仓库：处理后的图片存为本地文档，已登录时再上传到云存储。
 */
class WatermarkRepository private constructor(private val appContext: Context) {

    /** [path] is the saved page image; [cloudUrl] is set when the upload went through. */
    data class SaveResult(val path: String, val documentId: String, val cloudUrl: String?)

    suspend fun saveWatermarked(originalPath: String, bitmap: Bitmap): Result<SaveResult> = runCatching {
        val file = withContext(Dispatchers.IO) {
            // The millisecond timestamp in the name keeps repeated saves from overwriting each
            // other. JPEG quality is fixed at 92.
            File(FileUtil.getTempDir(appContext), "watermark_removed_${System.currentTimeMillis()}.jpg").also { f ->
                f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 92, it) }
            }
        }
        val title = "去水印 " + SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
        val doc = ScanRepository(appContext).saveLocalDocument(title, listOf(file.absolutePath), DocumentType.WATERMARK_REMOVE, listOf(originalPath))
        val cloudUrl = if (AuthTokenStore.isLoggedIn(appContext)) {
            // A failed upload only leaves cloudUrl null, because the local document already
            // exists. Exceptions from writing or saving the document, or a document with no pages,
            // make the whole Result a failure.
            OSSManager.getInstance(appContext).uploadFile(file.absolutePath, "image").getOrNull()
        } else null
        SaveResult(doc.pages.first().imagePath, doc.id, cloudUrl)
    }

    companion object {
        fun create(context: Context): WatermarkRepository = WatermarkRepository(context.applicationContext)
    }
}
