/*
 * Turns a scan page into a local image path for display, emitting Loading and then Success or
 * Error. loadImage picks the page's path and passes local files through after a size check. It
 * hands http(s) addresses to saveRemoteImage, which downloads each address once into a
 * per-document folder under the app cache and reuses that file afterwards. cachedThumbnailPath
 * only looks up files in the same folder and never downloads. There is one instance per process,
 * built on the application context.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import com.zalsavo.kuaitutu.domain.model.ScanPage
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * 文档页图片提供者：本地文件直接给出；远端图片（私有 OSS 地址先签名）下载到缓存目录后给出本地路径。
 */
class DocumentImageProvider private constructor(private val context: Context) {

    sealed class ImageState {
        object Loading : ImageState()
        data class Success(val image: String) : ImageState()
        data class Error(val message: String) : ImageState()
    }

    companion object {
        @Volatile
        private var instance: DocumentImageProvider? = null

        fun getInstance(context: Context): DocumentImageProvider =
            instance ?: synchronized(this) {
                // The application context is kept instead of the caller's, so this process-wide
                // instance does not hold a screen's context.
                instance ?: DocumentImageProvider(context.applicationContext).also { instance = it }
            }
    }

    /**
     * A blank documentId maps to "_", so pages without an id share one folder instead of landing
     * in document_images itself. mkdirs runs on every call, so callers can write into the returned
     * folder at once.
     */
    private fun cacheDir(documentId: String): File =
        File(context.cacheDir, "document_images/" + documentId.ifBlank { "_" }).apply { mkdirs() }

    fun loadImage(page: ScanPage): Flow<ImageState> = flow {
        emit(ImageState.Loading)
        // A null or blank displayPath falls back to originalPath.
        val source = page.displayPath?.takeIf { it.isNotBlank() } ?: page.originalPath
        // The case-insensitive prefix check covers both http and https. Anything else is treated
        // as a file path, and only a regular, non-empty file counts as found.
        if (!source.startsWith("http", ignoreCase = true)) {
            val file = File(source)
            emit(if (file.isFile && file.length() > 0) ImageState.Success(file.absolutePath) else ImageState.Error("文件不存在: $source"))
            return@flow
        }
        val saved = saveRemoteImage(source, page.documentId, page.id)
        emit(if (saved != null) ImageState.Success(saved) else ImageState.Error("下载失败: $source"))
    }.flowOn(Dispatchers.IO)

    /** 下载远端图片到 `<缓存>/<documentId>/<name>_<地址>.jpg`（按地址命名，页序变了也不会拿到别的地址的图），已存在则直接返回。 */
    suspend fun saveRemoteImage(url: String, documentId: String, name: String): String? = withContext(Dispatchers.IO) {
        // The query is stripped before hashing, so the same object under a new signature maps to
        // the same file. toUInt keeps a minus sign out of the name: for name p1, a hash of -12
        // gives p1_4294967284.jpg.
        val target = File(cacheDir(documentId), name + "_" + url.substringBefore('?').hashCode().toUInt() + ".jpg")
        if (target.isFile && target.length() > 0) return@withContext target.absolutePath
        // Any exception while signing, downloading or moving the file yields null, which loadImage
        // reports as a download error.
        runCatching {
            val oss = OSSManager.getInstance(context)
            // When signing returns null, the unsigned address is fetched as is.
            val signed = if (oss.isPrivateOssUrl(url)) oss.generateSignedUrlFromCdn(url) ?: url else url
            // The download goes to a .part file first. The check above accepts any non-empty
            // target, so a half-written download must never carry the final name.
            val tmp = File(target.parentFile, target.name + ".part")
            URL(signed).openStream().use { input -> tmp.outputStream().use { input.copyTo(it) } }
            // If renameTo fails, the .part file is copied over target, overwriting it, and then
            // deleted.
            if (!tmp.renameTo(target)) { tmp.copyTo(target, true); tmp.delete() }
            target.absolutePath
        }.getOrNull()
    }

    /** 远端缩略图在本地缓存中的路径（按地址与文档 id 命名），没有缓存时为 null。 */
    fun cachedThumbnailPath(thumbnailPath: String, documentId: String): String? {
        // The name uses the same hash of the address without its query as saveRemoteImage, but
        // with a thumb_ prefix and no page name. A missing or empty file gives null.
        val file = File(cacheDir(documentId), "thumb_" + thumbnailPath.substringBefore('?').hashCode().toUInt() + ".jpg")
        return file.takeIf { it.isFile && it.length() > 0 }?.absolutePath
    }
}
