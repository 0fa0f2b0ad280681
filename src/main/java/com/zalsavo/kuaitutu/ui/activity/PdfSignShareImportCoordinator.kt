package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.net.Uri
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import app.remote.api.DocumentApi
import com.zalsavo.kuaitutu.data.service.PdfImportService
import com.zalsavo.kuaitutu.data.service.WordImportService
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 分享进来的文件（PDF、Word、图片）导入：复制到本地、上传、建文档，或导入到文件夹。
 * 它的各步由同目录的导入任务调用。
 */
class PdfSignShareImportCoordinator(private val context: Context) {

    /** The folder chosen for an import, if any. */
    data class PendingFolder(val folderId: String?, val folderName: String? = null)

    val documentApi: DocumentApi by lazy { RetrofitClient.getInstance().getDocumentApi() }
    val fileUploadManager: FileUploadManager by lazy { FileUploadManager.getInstance(context) }
    val pdfImportService: PdfImportService by lazy { PdfImportService(context) }
    val importService: PdfImportService get() = pdfImportService
    val wordImportService: WordImportService by lazy { WordImportService(context) }

    /** Copies [uri] into the cache under [fileName] (path separators stripped); null when it cannot be read. */
    suspend fun copyUriToFile(uri: Uri, fileName: String): File? = withContext(Dispatchers.IO) {
        runCatching {
            val dir = File(context.cacheDir, "share_import").apply { mkdirs() }
            val out = File(dir, fileName.ifBlank { "import_${System.currentTimeMillis()}" }.replace('/', '_'))
            context.contentResolver.openInputStream(uri)?.use { input -> out.outputStream().use { input.copyTo(it) } } ?: return@runCatching null
            out.takeIf { it.length() > 0 }
        }.getOrNull()
    }

    suspend fun copyUriToLocalFile(uri: Uri, fileName: String): File? = copyUriToFile(uri, fileName)
}
