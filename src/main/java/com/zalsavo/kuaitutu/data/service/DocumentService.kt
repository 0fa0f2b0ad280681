package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.util.Log
import android.graphics.BitmapFactory
import app.bitmap.FileUtil
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import com.zalsavo.kuaitutu.data.local.FavoriteDocumentStore
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.mapper.DocumentMapper
import com.zalsavo.kuaitutu.data.remote.dto.DocumentDto
import com.zalsavo.kuaitutu.data.remote.dto.MoveDocumentRequest
import com.zalsavo.kuaitutu.domain.model.ContentType
import com.zalsavo.kuaitutu.domain.model.DocumentAssetKind
import com.zalsavo.kuaitutu.domain.model.DocumentType
import java.io.File
import java.util.UUID
import app.remote.api.DocumentApi
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.data.remote.dto.PageDto
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentKeyword
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.zalsavo.kuaitutu.data.remote.dto.CreateFormatRequest
import java.time.Instant

/**
 * 文档服务：本地文档（Room）与云端文档（documents/ 接口）之间的桥。
 * Only the members that the sync path uses are here; the other document flows call their own
 * helpers.
 */
class DocumentService(val context: Context) {
    val appContext: Context = context.applicationContext
    private val database = AppDatabase.getInstance(appContext)
    val documentDao = database.documentDao()
    val pageDao = database.pageDao()
    val fileUploadManager: FileUploadManager by lazy { FileUploadManager.getInstance(appContext) }
    /**
     * This is a getter, so every access asks RetrofitClient's instance again rather than keeping
     * the API in a field.
     */
    val documentApi: DocumentApi get() = RetrofitClient.getInstance().documentApi
    val authTokenStore = AuthTokenStore
    val userId: Long get() = AuthTokenStore.getUserId(appContext)

    /**
     * Returns null when no token is stored. Callers treat that null as the not-logged-in case.
     */
    private fun bearer(): String? = AuthTokenStore.getToken(appContext)?.let { "Bearer $it" }

    /** Uploads a local document's pages, creates it in the cloud and removes the local copy. */
    suspend fun syncLocalDocumentToCloud(localDocumentId: String, docType: String): Result<Document> =
        coroutineScope { SyncLocalDocumentToCloud(localDocumentId, docType, this@DocumentService).invoke(this) }

    suspend fun fetchDocumentByCloudId(cloudId: String): Result<Document> = try {
        val auth = bearer() ?: throw Exception("未登录")
        val response = documentApi.getDocument(auth, cloudId)
        // A response is used only if HTTP succeeded, the body exists and its code is 0. Otherwise
        // the body's message, or "HTTP <status>", becomes the exception text.
        val dto = response.body()?.takeIf { response.isSuccessful && it.code == 0 }?.data
            ?: throw Exception(response.body()?.message ?: "HTTP ${response.code()}")
        Result.success(
            toDocument(dto.id, dto.title, dto.docType, dto.pages, dto.pageCount, dto.createdAt, dto.updatedAt)
                .copy(folderId = dto.folderId?.toString(), thumbnailPath = dto.thumbnailUrl)
        )
    } catch (e: Exception) {
        // Every failure, including a missing token, is logged and returned as a failure instead of
        // being thrown.
        Log.e("DocumentService", "fetchDocumentByCloudId failed: ${e.message}")
        Result.failure(e)
    }

    /** documents/create-from-files with the uploaded files in order; null when the call fails. */
    suspend fun createDocumentFromFiles(
        title: String,
        uploadedFiles: List<FileUploadManager.UploadResult>,
        description: String?,
        docType: String,
        fileType: String = "image"
    ): Document? {
        // With no token nothing is sent, and the result is null like any other failure.
        val auth = bearer() ?: return null
        // sort_order is the position in uploadedFiles, so the cloud page order follows the
        // caller's list. size comes from the local file and is 0 if that file no longer exists.
        val files = uploadedFiles.mapIndexed { index, file ->
            CreateFromFilesFile(file_url = file.ossUrl, sort_order = index, file_type = fileType, size = java.io.File(file.localPath).length())
        }
        val response = documentApi.createFromFiles(auth, CreateFromFilesRequest(title = title, docType = docType, files = files))
        val data = response.body()?.takeIf { response.isSuccessful && it.code == 0 }?.data ?: return null
        // A successful body without a document id also counts as failure.
        val id = data.documentId ?: return null
        return toDocument(id, data.title ?: title, data.docType ?: docType, data.pages, data.pageCount, data.createdAt, data.createdAt)
    }


    // ---- local documents: lists, search, import, delete ----
    /** The folder, file and sync helpers the list and import paths call are this service itself. */
    val syncService: DocumentService get() = this
    val documentFolderStore: DocumentService get() = this
    val fileStorage: DocumentService get() = this

    /**
     * Only builds the path, for example id "abc" gives <documentsDir>/abc. The folder itself is
     * created by createDocument.
     */
    fun getDocumentPath(documentId: String): String = File(FileUtil.getDocumentsDir(appContext), documentId).absolutePath

    /**
     * A locally chosen folder takes precedence over the cloud folder id. The result is null when
     * the row is missing or neither id is set.
     */
    suspend fun getFolderIdByDocumentId(documentId: String): String? =
        documentDao.getDocumentById(documentId)?.let { it.localFolderId ?: it.folderId }

    suspend fun syncDocument(documentId: String): Result<Document> {
        val entity = documentDao.getDocumentById(documentId) ?: return Result.failure(Exception("文档不存在"))
        // A row whose docType is null is synced as "scan".
        return syncLocalDocumentToCloud(documentId, entity.docType ?: "scan")
    }

    /** A page of documents (local cache merged with the cloud when logged in). */
    suspend fun fetchDocuments(page: Int = 1, limit: Int = 20, folderId: String? = null, assetKind: DocumentAssetKind? = null): Result<List<Document>> =
        coroutineScope { DocumentListCoroutine(folderId, assetKind, limit, this@DocumentService, page).invoke(this) }

    suspend fun searchDocuments(keyword: String): Result<List<Document>> =
        coroutineScope { SearchDocumentSuspendLambda(keyword, this@DocumentService).invoke(this) }

    suspend fun deleteDocument(documentId: String): Result<Unit> =
        coroutineScope { DeleteDocumentSuspendLambda(documentId, this@DocumentService).invoke(this) }

    /** The local copy first, else the cloud document of that id. */
    suspend fun loadDocument(documentId: String, accessToken: String? = null): Result<Document> {
        // A cached row is returned without any network call, enriched with favourite state and a
        // cover.
        documentDao.getDocumentById(documentId)?.let {
            return Result.success(enrichDocument(DocumentMapper.toDomain(it, pageDao.getPagesByDocumentOnce(documentId))))
        }
        // The cloud is tried only when a token is stored or accessToken is non-empty. The fetch
        // itself always builds its header from the stored token, so with no stored token it fails
        // with "未登录".
        if (accessToken.isNullOrEmpty() && bearer() == null) return Result.failure(Exception("文档不存在: $documentId"))
        return fetchDocumentByCloudId(documentId)
    }

    /** Favourite state and a cover from the first page. */
    fun enrichDocument(document: Document): Document = document.copy(
        isFavorite = document.isFavorite || FavoriteDocumentStore.getInstance(appContext).isFavorite(document.id),
        thumbnailPath = document.thumbnailPath ?: document.pages.firstOrNull()?.imagePath
    )

    /**
     * Same as enrichDocument: the document is a favourite if either its own flag or the favourite
     * store says so. The first page's image becomes the cover only when no thumbnail is set, so a
     * document with no pages keeps a null cover.
     */
    fun resolveDocument(document: Document): Document = enrichDocument(document)

    /** Upserts a cloud document and its pages into the local cache (keyed by cloud id); unsynced local pages stay. */
    suspend fun saveRemoteDocument(dto: DocumentDto) {
        // Looks up by cloud id first, then by a row whose local id equals the cloud id as text.
        // Either way, a document already cached is updated rather than duplicated.
        val existing = documentDao.getDocumentByCloudId(dto.id) ?: documentDao.getDocumentById(dto.id.toString())
        // A new row uses the cloud id, as text, as its local id.
        val id = existing?.id ?: dto.id.toString()
        // 保留本地待同步页面: a row with unsynced edits keeps its own pages and count over the server's.
        val pending = existing != null && (existing.isDirty || pageDao.getPagesByDocumentOnce(id).any { it.isDirty || it.syncStatus == "pending" })
        // Timestamps the server omits or that millis cannot parse (giving 0) fall back to the
        // existing row's value, then to now. The page count is the larger of the server count and
        // the page list size (count 3 with 5 pages gives 5), unless local changes are pending, in
        // which case the local count stays.
        val entity = (existing ?: DocumentEntity(id = id, title = dto.title.orEmpty())).copy(
            title = dto.title ?: existing?.title.orEmpty(), folderId = dto.folderId?.toString(),
            createdAt = millis(dto.createdAt).takeIf { it > 0 } ?: existing?.createdAt ?: System.currentTimeMillis(),
            updatedAt = millis(dto.updatedAt).takeIf { it > 0 } ?: existing?.updatedAt ?: System.currentTimeMillis(),
            pageCount = if (pending) existing!!.pageCount else maxOf(dto.pageCount, dto.pages.orEmpty().size), thumbnailUrl = dto.thumbnailUrl, docType = dto.docType,
            assetKind = dto.assetKind, isCloud = true, cloudId = dto.id, isSynced = true, syncStatus = "synced"
        )
        if (existing == null) documentDao.insertDocument(entity) else documentDao.updateDocument(entity)
        val pages = dto.pages.orEmpty()
        // Pages are replaced only when the server sent some and nothing local is pending. They are
        // sorted by pageIndex and renumbered from 0, so indices 2, 0, 5 get orders 1, 0, 2. Page
        // ids are "{docId}_{cloudPageId}", the image points at the remote URL (or the original
        // URL), and isDownloaded is false.
        if (pages.isNotEmpty() && !pending) pageDao.replacePagesByDocument(id, pages.sortedBy { it.pageIndex }.mapIndexed { i, p ->
            PageEntity(id = "${id}_${p.id}", documentId = id, imagePath = p.imageUrl ?: p.originalUrl.orEmpty(), thumbPath = p.thumbnailUrl,
                order = i, cloudId = p.id, ossUrl = p.imageUrl, ossThumbnailUrl = p.thumbnailUrl, isDownloaded = false, syncStatus = "synced")
        })
    }

    /** Replaces a document's row and pages with the edited ones. */
    suspend fun persistEditedPage(document: DocumentEntity, pages: List<PageEntity>) {
        // Marking the row dirty makes a later saveRemoteDocument keep these pages instead of the
        // server's. The page count follows the new list.
        documentDao.updateDocument(document.copy(updatedAt = System.currentTimeMillis(), pageCount = pages.size, isDirty = true))
        pageDao.replacePagesByDocument(document.id, pages)
    }

    /** Removes a document's local files (its folder under documents/). */
    fun deleteLocalDocument(documentId: String, title: String?) {
        Log.d("DocumentService", "删除本地文件: $documentId ($title)")
        // Removes the whole document folder, page copies and PDF included. This method does not
        // touch the database rows.
        File(getDocumentPath(documentId)).deleteRecursively()
    }

    /** A PDF of the images, one A4 page each; its path, or null. */
    fun generatePdfFromImages(imagePaths: List<String>, title: String): String? = try {
        // PDFBox's resource loader must be initialised with a context before any document is
        // built.
        PDFBoxResourceLoader.init(appContext)
        // Characters not allowed in file names become underscores, and the timestamp keeps names
        // unique. For example, title "a/b" gives "a_b_<millis>.pdf".
        val out = File(FileUtil.getTempDir(appContext), "${title.replace(Regex("[\\\\/:*?\"<>|]"), "_")}_${System.currentTimeMillis()}.pdf")
        PDDocument().use { doc ->
            imagePaths.forEach { path ->
                val bitmap = BitmapFactory.decodeFile(path) ?: return@forEach
                // Reached only for images that decoded. An unreadable path adds no page.
                val page = PDPage(PDRectangle.A4); doc.addPage(page)
                val image = JPEGFactory.createFromImage(doc, bitmap)
                // The smaller ratio fits the whole image inside A4 while keeping its aspect ratio,
                // scaling up or down. For example, a 1190×842 image on a page of about 595×842
                // points gives ratios 0.5 and 1.0, so it is drawn at 595×421, centred about 210
                // points from the bottom.
                val scale = minOf(page.mediaBox.width / bitmap.width, page.mediaBox.height / bitmap.height)
                val w = bitmap.width * scale; val h = bitmap.height * scale
                PDPageContentStream(doc, page).use { it.drawImage(image, (page.mediaBox.width - w) / 2, (page.mediaBox.height - h) / 2, w, h) }
                // The image is already encoded into the PDF, so the pixels are freed before the
                // next file is decoded.
                bitmap.recycle()
            }
            // If no image decoded, nothing is saved and the result is null.
            if (doc.numberOfPages == 0) null else { doc.save(out); out.absolutePath }
        }
    } catch (e: Exception) {
        Log.e("DocumentService", "generatePdfFromImages failed: ${e.message}", e); null
    }

    /** A local document of the given images (copied under documents/{id}/pages) and an optional PDF. */
    suspend fun createDocument(
        title: String, pdfPath: String?, imagePaths: List<String>, contentType: ContentType = ContentType.DOCUMENT,
        originalFileName: String? = null, folderId: String? = null
    ): Result<Document> = try {
        val id = UUID.randomUUID().toString()
        val dir = File(getDocumentPath(id)).apply { mkdirs() }
        // Copies are named page_1.jpg, page_2.jpg and so on whatever the source extension,
        // overwriting files of the same name. Page ids are "{id}_0", "{id}_1", and order is
        // 0-based.
        val pages = imagePaths.mapIndexed { i, path ->
            val copy = File(File(dir, "pages").apply { mkdirs() }, "page_${i + 1}.jpg"); File(path).copyTo(copy, overwrite = true)
            PageEntity(id = "${id}_$i", documentId = id, imagePath = copy.absolutePath, order = i)
        }
        // A given PDF is copied as document.pdf and its size becomes fileSize. Without one,
        // fileSize is 0 and fileFormat is null.
        val pdf = pdfPath?.let { File(it).copyTo(File(dir, "document.pdf"), overwrite = true) }
        val now = System.currentTimeMillis()
        // docType is "image" only for ContentType.IMAGE and NORMAL otherwise. The first page copy
        // becomes the thumbnail, and the folder id is stored both as folderId and localFolderId.
        val entity = DocumentEntity(id = id, title = title, folderId = folderId, createdAt = now, updatedAt = now, pageCount = pages.size,
            fileSize = pdf?.length() ?: 0L, thumbnailUrl = pages.firstOrNull()?.imagePath,
            docType = if (contentType == ContentType.IMAGE) "image" else DocumentType.NORMAL, fileFormat = pdf?.let { "pdf" },
            assetKind = DocumentAssetKind.FILE.wireValue, importSource = originalFileName, pdfUrl = pdf?.absolutePath, localFolderId = folderId)
        documentDao.insertDocument(entity)
        // An empty image list skips the page insert and leaves a row with pageCount 0.
        if (pages.isNotEmpty()) pageDao.insertPages(pages)
        Result.success(DocumentMapper.toDomain(entity, pages))
    } catch (e: Exception) {
        Log.e("DocumentService", "createDocument failed: ${e.message}", e); Result.failure(e)
    }

    /** A local document from an imported PDF, its pages rendered by [PdfRenderer] where it can. */
    suspend fun createDocument(title: String, folderId: String?, pdfTempFile: File): Document {
        val importService = PdfImportService.getInstance(appContext)
        // A rendering failure is treated as zero pages.
        val pages = importService.renderPdfPagesForScan(android.net.Uri.fromFile(pdfTempFile)).getOrDefault(emptyList())
        val document = createDocument(title, pdfTempFile.absolutePath, pages, ContentType.DOCUMENT, pdfTempFile.name, folderId).getOrThrow()
        // The rendered images were copied into the document above, so the temporary renders can be
        // removed.
        importService.cleanupRenderedPages(pages)
        // With no rendered pages, PDFBox's page count is written to the row and to the result when
        // it is above 0. For example, a 12-page PDF reports 12 with no page rows.
        if (pages.isNotEmpty()) return document
        // Pages that cannot be rendered: the document keeps the PDF's page count.
        return pdfPageCount(pdfTempFile).let { n -> if (n > 0) { documentDao.getDocumentById(document.id)?.let { documentDao.updateDocument(it.copy(pageCount = n)) }; document.copy(pageCount = n) } else document }
    }

    /**
     * Returns 0 when the file cannot be loaded as a PDF.
     */
    private fun pdfPageCount(file: File): Int = runCatching {
        PDFBoxResourceLoader.init(appContext); PDDocument.load(file).use { it.numberOfPages }
    }.getOrDefault(0)

    /**
     * If PDF generation returns null, the document is still created from the images, just without
     * a PDF.
     */
    suspend fun createDocumentFromImages(imagePaths: List<String>, title: String): Result<Document> =
        createDocument(title, generatePdfFromImages(imagePaths, title), imagePaths)

    /** Uploads the images and creates the cloud document; [onProgress] gets (done, total). */
    suspend fun uploadWithProgress(imagePaths: List<String>, title: String, folderId: String?, onProgress: (Int, Int) -> Unit): Result<Document> {
        // Progress is reported only when a file reaches 100 percent, as (files finished, total);
        // for example, the second of three gives (2, 3). A failed upload is returned as the
        // result.
        val uploaded = fileUploadManager.upload(imagePaths) { index, total, percent -> if (percent >= 100) onProgress(index + 1, total) }
            .getOrElse { return Result.failure(it) }
        val doc = createDocumentFromFiles(title, uploaded, null, "file") ?: return Result.failure(Exception("云端文档创建失败"))
        // The move into the folder runs only when both ids are numeric, and any error from it is
        // swallowed by runCatching. The returned document carries folderId either way.
        folderId?.toLongOrNull()?.let { fid -> doc.id.toLongOrNull()?.let { runCatching { documentApi.moveDocument(bearer()!!, it, MoveDocumentRequest(fid)) } } }
        return Result.success(doc.copy(folderId = folderId))
    }

    /** Uploads one file (Word, Excel, PDF) and creates the cloud document; progress in percent of 100. */
    suspend fun upload(filePath: String, title: String, folderId: String?, onProgress: (Int, Int) -> Unit): Result<Document> {
        val file = File(filePath)
        // The lower-cased extension is the upload type, and progress is passed on as (percent,
        // 100).
        val uploaded = fileUploadManager.uploadFile(filePath, file.extension.lowercase()) { onProgress(it, 100) }.getOrElse { return Result.failure(it) }
        // An Office file goes up as the document's attachment, as the folder import's cloud documents do ("doc"/"docx" -> "word").
        val docType = file.extension.lowercase().let { if (it == "doc" || it == "docx") "word" else it }
        // The file is registered with file type "attachment" and the extension-derived docType,
        // for example "xlsx" stays "xlsx".
        val doc = createDocumentFromFiles(title, listOf(uploaded), null, docType, "attachment") ?: return Result.failure(Exception("云端文档创建失败"))
        folderId?.toLongOrNull()?.let { fid -> doc.id.toLongOrNull()?.let { runCatching { documentApi.moveDocument(bearer()!!, it, MoveDocumentRequest(fid)) } } }
        return Result.success(doc.copy(folderId = folderId))
    }

    // ---- OCR text of text-extract documents: a local txt backup and the cloud "text" format ----
    private fun ocrBackupFile(documentId: String) = File(File(appContext.filesDir, "ocr_text").apply { mkdirs() }, "$documentId.txt")

    /**
     * Writes filesDir/ocr_text/{documentId}.txt, replacing any earlier text. The directory is
     * created when the path is built.
     */
    fun saveOcrTextBackup(documentId: String, text: String) = ocrBackupFile(documentId).writeText(text)

    fun readOcrTextBackup(documentId: String): String? = ocrBackupFile(documentId).takeIf { it.exists() }?.readText()

    /**
     * Runs block in a fresh CoroutineScope on IO, not bound to the caller, then switches to the
     * main thread for the callback. Only Exceptions are caught and passed to onError.
     */
    private fun <T> launchIo(block: suspend () -> T, onSuccess: androidx.core.util.Consumer<T>, onError: androidx.core.util.Consumer<Exception>) {
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            val result = try { Result.success(block()) } catch (e: Exception) { Result.failure<T>(e) }
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                result.fold({ onSuccess.accept(it) }, { onError.accept(it as? Exception ?: Exception(it)) })
            }
        }
    }

    /**
     * The text is written to the local backup before anything else, so the backup exists even if
     * the upload or format update fails. The uploaded txt file then becomes the document's "text"
     * format.
     */
    private suspend fun uploadOcrText(documentId: String, text: String) {
        val auth = bearer() ?: throw Exception("未登录")
        saveOcrTextBackup(documentId, text)
        val file = ocrBackupFile(documentId)
        val uploaded = fileUploadManager.uploadFile(file.absolutePath, "txt").getOrThrow()
        val response = documentApi.updateDocumentFormat(auth, documentId, CreateFormatRequest("text", uploaded.ossUrl, file.length()))
        // A missing body gives a null code, which also counts as failure.
        if (!response.isSuccessful || response.body()?.code != 0) throw Exception("同步文本失败: ${response.code()}")
    }

    /** Uploads [text] as the cloud document's "text" format. */
    fun syncOcrTextToCloud(documentId: String, text: String, onSuccess: androidx.core.util.Consumer<Unit>, onError: androidx.core.util.Consumer<Exception>) =
        launchIo({ uploadOcrText(documentId, text) }, onSuccess, onError)

    /** The cloud document's "text" format, tried [attempts] times [delayMs] apart; null when there is none. */
    suspend fun fetchCloudOcrText(documentId: String, attempts: Int, delayMs: Long): String? = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        val auth = bearer() ?: return@withContext null
        // An error in any attempt counts as no URL. For example, 3 attempts with delayMs 1000 wait
        // at most twice, because there is no delay after the last try. With 0 attempts the result
        // is null straight away.
        repeat(attempts) { i ->
            val url = runCatching { documentApi.getDocumentFormats(auth, documentId).body()?.data?.getFormatUrl("text") }.getOrNull()
            // Once a URL is found, it is downloaded only once. A download error returns null
            // without further attempts.
            if (!url.isNullOrEmpty()) return@withContext runCatching { java.net.URL(url).readText() }.getOrNull()
            if (i < attempts - 1) kotlinx.coroutines.delay(delayMs)
        }
        null
    }

    /** A cloud text-extract document of the image with [text] as its "text" format. */
    fun saveTextExtractDocument(imagePath: String, title: String, text: String, folderId: String?, onSuccess: androidx.core.util.Consumer<Document>, onError: androidx.core.util.Consumer<Exception>) =
        launchIo({
            // A path starting with "http" is wrapped as an upload result without uploading, so
            // remote images are reused as they are.
            val image = if (imagePath.startsWith("http")) FileUploadManager.UploadResult(0, imagePath, imagePath)
                else fileUploadManager.uploadFile(imagePath, "image").getOrThrow()
            val doc = createDocumentFromFiles(title, listOf(image), null, DocumentType.TEXT_EXTRACT) ?: throw Exception("云端文档创建失败")
            uploadOcrText(doc.id, text)
            // folderId and summary are set only on the returned copy. The cloud document is not
            // moved into the folder here.
            doc.copy(folderId = folderId, summary = text)
        }, onSuccess, onError)

    private fun toDocument(id: Long, title: String?, docType: String?, pages: List<PageDto>?, pageCount: Int, createdAt: String?, updatedAt: String?): Document {
        val docId = id.toString()
        // Pages are sorted by pageIndex, and pageNumber is pageIndex + 1, turning 0-based server
        // indices into 1-based numbers.
        val domainPages = pages.orEmpty().sortedBy { it.pageIndex }.map {
            DocumentKeyword(id = it.id.toString(), documentId = docId, imagePath = it.imageUrl.orEmpty(), text = it.ocrText, pageNumber = it.pageIndex + 1)
        }
        // pageCount is never below the number of pages received.
        return Document(
            id = docId, title = title.orEmpty(), createdAt = millis(createdAt), updatedAt = millis(updatedAt),
            pages = domainPages, pageCount = maxOf(pageCount, domainPages.size), docType = docType
        )
    }

    /**
     * Accepts an ISO-8601 instant or a digits-only string of epoch milliseconds. Null or anything
     * else becomes 0, which callers treat as missing.
     */
    private fun millis(time: String?): Long =
        time?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() ?: it.toLongOrNull() } ?: 0L

    companion object {
        @Volatile private var instance: DocumentService? = null

        /**
         * Double-checked locking on the volatile field creates one shared instance, built with the
         * application context.
         */
        fun getInstance(context: Context): DocumentService = instance ?: synchronized(this) {
            instance ?: DocumentService(context.applicationContext).also { instance = it }
        }

        fun get(context: Context): DocumentService = getInstance(context)
    }
}
