/*
 * Loads a cloud document and its generated formats for the detail screen. fetchDocument goes
 * through DocumentService, and getConversionResult calls the formats endpoint and keeps the pdf,
 * word and excel URLs. getPreviewInfo joins both results into sorted page images plus the PDF.
 * Both results are cached per cloud id in companion maps shared by every instance. clearCache
 * empties both maps, while renameDocument empties only the document one.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import app.remote.api.DocumentApi
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ExportDto
import com.zalsavo.kuaitutu.data.remote.dto.UpdateDocumentRequest
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.Document
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 文档详情页用的云端文档仓库：文档详情、预览信息（页图与已生成的 PDF）、格式文件与重命名，详情按云端 id 缓存。
 */
class CloudDocumentRepository(context: Context) {

    /** 一个已生成的格式文件。 */
    data class FormatFile(val url: String?, val isReady: Boolean) {
        /**
         * Drops any query string before checking the extension, so ".../a.PDF?v=1" counts as a
         * PDF. A null url does not.
         */
        fun isPdf(): Boolean = url?.substringBefore('?')?.endsWith(".pdf", ignoreCase = true) == true
        fun pdfUrl(): String? = url?.takeIf { isPdf() }
    }

    /** The cloud PDF of a document, as the Word-to-PDF flow looks it up. */
    data class CloudPdf(val hasPdf: Boolean?, val downloadUrl: String?)
    data class CloudFileResult(val cloudFile: CloudPdf?)

    /** 预览信息：云端页图与 PDF。 */
    data class PreviewInfo(val pages: List<String>?, val pdf: FormatFile?)

    /** 云端已生成的各格式文件。 */
    data class ConversionResult(val pdfFile: FormatFile?, val wordFile: FormatFile?, val excelFile: FormatFile?, val pageImages: List<String>? = null) {
        fun pages(): List<String>? = pageImages
        /** The file a preview is made from: the PDF when there is one, else the Excel, else the Word file. */
        fun cloudFile(): FormatFile? = pdfFile?.takeIf { it.isReady } ?: excelFile ?: wordFile
    }

    /**
     * Used for the service, the token store and the formats repository in place of the passed
     * context.
     */
    private val appContext = context.applicationContext
    private val documentService = DocumentService.getInstance(appContext)
    /**
     * A getter, so each call reads the current RetrofitClient instance.
     */
    private val documentApi: DocumentApi get() = RetrofitClient.getInstance().documentApi

    companion object {
        /**
         * Companion fields, so every instance shares these caches. Keys are cloud ids, and an
         * entry stays until clearCache, a rename or a fresh fetch replaces or removes it.
         */
        private val documentCache = ConcurrentHashMap<String, Document>()
        private val formatsCache = ConcurrentHashMap<String, ConversionResult>()
    }

    /**
     * Throws when no token is stored. Every caller runs it inside runCatching, so this turns into
     * a failed Result.
     */
    private fun bearer(): String = "Bearer " + (AuthTokenStore.getToken(appContext) ?: throw Exception("未登录"))

    /**
     * Returns the cached document unless forceRefresh is set. When fetching, a failed or empty
     * result returns null and is not cached.
     */
    suspend fun fetchDocument(cloudId: String, forceRefresh: Boolean = false): Document? {
        if (!forceRefresh) documentCache[cloudId]?.let { return it }
        return documentService.fetchDocumentByCloudId(cloudId).getOrNull()?.also { documentCache[cloudId] = it }
    }

    suspend fun refreshDocument(cloudId: String): Document? = fetchDocument(cloudId, forceRefresh = true)

    /** The generated PDF of the document; [backup] asks the server again instead of the cached formats. */
    suspend fun fetchCloudFile(cloudId: String, backup: Boolean): Result<CloudFileResult> =
        getConversionResult(cloudId, forceRefresh = backup).map { CloudFileResult(CloudPdf(it.pdfFile?.isReady, it.pdfFile?.url)) }

    /** The document's cloud formats and pages (Room-cached), see [DocumentFormatsRepository]. */
    suspend fun loadRemote(cloudId: String, forceRefresh: Boolean): Result<DocumentFormatsRepository.DocumentFormatsData> =
        DocumentFormatsRepository.getInstance(appContext).getDocumentFormats(cloudId, forceRefresh)

    /**
     * Drops both cache entries, so the next calls reload from the server.
     */
    fun clearCache(cloudId: String) {
        documentCache.remove(cloudId)
        formatsCache.remove(cloudId)
    }

    /**
     * forceRefresh defaults to true, so the cache is read only when a caller passes false. Every
     * successful fetch is still stored.
     */
    suspend fun getConversionResult(cloudId: String, singleFormat: Boolean = false, forceRefresh: Boolean = true): Result<ConversionResult> =
        withContext(Dispatchers.IO) {
            if (!forceRefresh) formatsCache[cloudId]?.let { return@withContext Result.success(it) }
            runCatching {
                val response = documentApi.getDocumentFormats(bearer(), cloudId)
                // Fails unless the HTTP call succeeds, the body's code is 0 and data is present.
                // The error message comes from the body, or else is "HTTP " plus the status, such
                // as "HTTP 500".
                val formats: ExportDto.DocumentFormatsResponse = response.body()?.takeIf { response.isSuccessful && it.code == 0 }?.data
                    ?: throw Exception(response.body()?.message ?: "HTTP ${response.code()}")
                // Null when the format is absent. A blank URL gives a FormatFile with isReady
                // false.
                fun file(type: String) = formats.getFormatUrl(type)?.let { FormatFile(it, it.isNotBlank()) }
                ConversionResult(file("pdf"), file("word"), file("excel")).also { formatsCache[cloudId] = it }
            }
        }

    /**
     * Fails when the document cannot be fetched. Pages are ordered by pageNumber and blank paths
     * are dropped, so pages numbered 2 and 1 come back as [page 1, page 2]. A formats failure does
     * not fail the preview; pdf is simply null.
     */
    suspend fun getPreviewInfo(cloudId: String, forceRefresh: Boolean): Result<PreviewInfo> = runCatching {
        val document = fetchDocument(cloudId, forceRefresh) ?: throw Exception("文档不存在: $cloudId")
        val pages = document.pages.sortedBy { it.pageNumber }.map { it.imagePath }.filter { it.isNotBlank() }
        PreviewInfo(pages, getConversionResult(cloudId, forceRefresh = forceRefresh).getOrNull()?.pdfFile)
    }

    suspend fun renameDocument(cloudId: String, newName: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val response = documentApi.updateDocument(bearer(), cloudId, UpdateDocumentRequest(title = newName))
            if (!response.isSuccessful || response.body()?.code != 0) throw Exception(response.body()?.message ?: "重命名失败")
            // Only the document entry is dropped, and the cached formats stay until clearCache.
            documentCache.remove(cloudId)
            Unit
        }
    }
}
