/*
 * Turns a .docx picked by uri into an ordered list of text and image items on the IO dispatcher.
 * Any failure, including an unreadable uri, ends up in the Result.
 */
package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.net.Uri
import app.bitmap.FileUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.poi.xwpf.usermodel.XWPFDocument

/** Reads a .docx locally (POI): its paragraphs as "text" items, its pictures saved as "image" items. */
class WordDocumentParser(private val context: Context) {

    data class ContentItem(val type: String, val url: String = "", val text: String = "")

    suspend fun parseWordDocument(
        uri: Uri,
        title: String,
        progressCallback: ((String) -> Unit)? = null
    ): Result<List<ContentItem>> = withContext(Dispatchers.IO) {
        runCatching {
            val input = context.contentResolver.openInputStream(uri) ?: throw IllegalStateException("无法读取Word文件")
            // Each call gets its own timestamped folder under the temp dir for the pictures it
            // extracts.
            val dir = File(FileUtil.getTempDir(context), "word_parse_${System.currentTimeMillis()}").apply { mkdirs() }
            input.use { stream ->
                XWPFDocument(stream).use { doc ->
                    val items = mutableListOf<ContentItem>()
                    doc.paragraphs.forEachIndexed { index, p ->
                        if (p.text.isNotBlank()) items += ContentItem("text", text = p.text)
                        // A paragraph's text item comes before its pictures, so the items keep the
                        // document's reading order.
                        p.runs.flatMap { it.embeddedPictures }.forEach { pic ->
                            val file = File(dir, "${title.hashCode().toUInt()}_${items.size}.${pic.pictureData.suggestFileExtension()}")
                            file.writeBytes(pic.pictureData.data)
                            items += ContentItem("image", url = file.absolutePath)
                        }
                        // Runs once per paragraph on the IO thread, with index+1 over the
                        // paragraph count.
                        progressCallback?.invoke("解析中 ${index + 1}/${doc.paragraphs.size}")
                    }
                    items
                }
            }
        }
    }
}
