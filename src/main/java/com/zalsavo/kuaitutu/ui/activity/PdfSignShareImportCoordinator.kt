package com.zalsavo.kuaitutu.ui.activity

import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.data.repository.FolderRepository
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import app.remote.api.DocumentApi
import com.zalsavo.kuaitutu.data.service.PdfImportService
import com.zalsavo.kuaitutu.data.service.WordImportService
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.ui.dialog.MoveToFolderDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 分享进来的文件（PDF、Word、图片）导入：复制到本地、上传、建文档，或导入到文件夹。
 * 它的各步由同目录的导入任务调用。
 */
class PdfSignShareImportCoordinator(private val context: AppCompatActivity) {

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

    /** A file shared into the app (ACTION_SEND or ACTION_VIEW), after login: into the document list, or a folder picked from the user's folders. */
    fun importShared(intent: Intent) {
        val uri = (if (intent.action == Intent.ACTION_SEND) IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java) else intent.data) ?: return
        if (!AuthTokenStore.isLoggedIn(context)) return LoginBottomSheetDialogFragment().apply { onLoginSuccess = { importShared(intent) } }
            .show(context.supportFragmentManager, "LoginBottomSheetDialogFragment")
        val type = intent.type ?: context.contentResolver.getType(uri) ?: ""
        AlertDialog.Builder(context).setTitle("导入到").setItems(arrayOf("文档列表", "文件夹")) { _, which ->
            if (which == 0) importInto(uri, type, null)
            else context.lifecycleScope.launch {
                FolderRepository(context).getFolders().onSuccess { folders ->
                    MoveToFolderDialog.newInstance().apply {
                        setFolders(folders)
                        setOnFolderSelectedListener { folder -> importInto(uri, type, PendingFolder(folder.id, folder.name)) }
                    }.show(context.supportFragmentManager, "MoveToFolderDialog")
                }.onFailure { FloatingToast.makeText(context, "${it.message}", Toast.LENGTH_SHORT).show() }
            }
        }.show()
    }

    /** Imports the file into the list ([folder] null) or the folder, and says how it went. */
    private fun importInto(uri: Uri, type: String, folder: PendingFolder?) = context.lifecycleScope.launch {
        val result = importWith(this, uri, type, folder)
        FloatingToast.makeText(context, result.fold({ "已导入到" + (folder?.folderName ?: "文档列表") }, { "导入失败: ${it.message}" }), Toast.LENGTH_SHORT).show()
    }

    /** A PDF or Word file through its import task; a picture copied, uploaded and made a document of one page. */
    private suspend fun importWith(scope: CoroutineScope, uri: Uri, type: String, folder: PendingFolder?): Result<Any> {
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: uri.lastPathSegment ?: "import"
        val title = name.substringBeforeLast('.')
        return when {
            type == "application/pdf" -> if (folder == null) ImportPdfDocumentCoroutine(this, uri, title)(scope) else PdfFolderImportTask(this, uri, title, folder)(scope)
            type.startsWith("image/") -> runCatching {
                val file = (if (folder == null) ResolveDocumentLocalFileCoroutine(this, uri, name)(scope) else ResolveFolderLocalFileCoroutine(this, uri, name)(scope)) ?: error("文件读取失败")
                val uploaded = (if (folder == null) UploadFileToDocumentListCoroutine(this, file)(scope) else UploadFileToFolderCoroutine(this, file)(scope)).getOrThrow()
                val request = CreateFromFilesRequest(title = title, docType = "image", folderId = folder?.folderId?.toLongOrNull(),
                    files = listOf(CreateFromFilesFile(file_url = uploaded.ossUrl, file_type = "page", size = file.length())))
                val response = CreateDocumentsFromFilesCoroutine(this, "Bearer " + AuthTokenStore.getToken(context), request)(scope)
                if (!response.isSuccessful || response.body()?.code != 0) error(response.body()?.message ?: "创建文档失败")
            }
            else -> if (folder == null) WordListImportTask(this, uri, title)(scope) else WordFolderImportTask(this, uri, title, folder)(scope)
        }
    }
}
