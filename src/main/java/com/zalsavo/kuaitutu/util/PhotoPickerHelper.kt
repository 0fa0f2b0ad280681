/*
 * Copies images picked through content Uris into a gallery_import folder in the app cache on the
 * IO dispatcher, giving callers plain file paths. copyUrisToCache asks extensionFor for a suffix
 * per Uri before copying each stream.
 */
package com.zalsavo.kuaitutu.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 将系统图片选择器返回的 content:// Uri 复制到应用缓存目录。
 */
object PhotoPickerHelper {

    /**
     * For example, image/jpeg maps to jpeg and is shortened to jpg; an unknown MIME type or a
     * missing mapping also yields jpg.
     */
    private fun extensionFor(context: Context, uri: Uri): String {
        val mime = context.contentResolver.getType(uri)
        val ext = mime?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        if (ext.isNullOrBlank()) return "jpg"
        return if (ext == "jpeg") "jpg" else ext
    }

    /** 将用户选中的图片写入缓存目录，返回绝对路径列表，顺序与入参一致（可能跳过单张失败）。 */
    suspend fun copyUrisToCache(context: Context, uris: List<Uri>): List<String> =
        withContext(Dispatchers.IO) {
            if (uris.isEmpty()) return@withContext emptyList()
            val dir = File(context.cacheDir, "gallery_import").apply { mkdirs() }
            val resolver: ContentResolver = context.contentResolver
            val out = mutableListOf<String>()
            uris.forEachIndexed { index, uri ->
                try {
                    val ext = extensionFor(context, uri)
                    // The index keeps names distinct when several copies fall in the same
                    // millisecond.
                    val dest = File(dir, "gallery_${System.currentTimeMillis()}_$index.$ext")
                    resolver.openInputStream(uri)?.use { input ->
                        FileOutputStream(dest).use { output -> input.copyTo(output) }
                    } ?: return@forEachIndexed
                    out.add(dest.absolutePath)
                } catch (e: Throwable) {
                    // skip broken item
                }
            }
            out
        }
}
