/*
 * Serves a cloud document's title, type, page list and export-file URLs. It reads the Room row
 * first and goes to the server only when no valid row exists or a refresh is forced. A fetch makes
 * two calls: the document detail, which is required, and its formats, which are optional. It folds
 * both into one DocumentFormatsEntity, stores the page list as a JSON string, writes the row and
 * returns it through the same toData conversion that cached rows use, so fresh and cached results
 * have one shape.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentFormatsEntity
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * A cloud document's formats (title, type, pages and the generated PDF/Word/Excel files), cached in Room
 * (`document_formats_cache`) for [CACHE_TTL_MS].
 */
class DocumentFormatsRepository private constructor(context: Context) {

    /** One cloud page: its cloud id, order and image addresses. */
    data class FormatPage(
        val cloudId: String,
        val pageIndex: Int,
        val imageUrl: String,
        val previewUrl: String? = null,
        val originalUrl: String? = null
    )

    /**
     * When built from an entity, formatUrls always holds the keys pdf, word and excel, each null
     * when that file is unknown.
     */
    data class DocumentFormatsData(
        val documentId: String,
        val title: String?,
        val docType: String?,
        val pageCount: Int,
        val thumbnail: String?,
        val pages: List<FormatPage>,
        val formatUrls: Map<String, String?> = emptyMap()
    )

    private val appContext = context.applicationContext
    private val dao = AppDatabase.getInstance(appContext).documentFormatsDao()

    /** The cached formats while valid, else the server's (documents/{id} and documents/{id}/formats), stored again. */
    suspend fun getDocumentFormats(cloudId: String, forceRefresh: Boolean = false): Result<DocumentFormatsData> =
        withContext(Dispatchers.IO) {
            // A valid cached row ends the call here; with forceRefresh the cache is skipped but
            // overwritten by the new row below.
            if (!forceRefresh) dao.getValidCache(cloudId)?.let { return@withContext Result.success(it.toData()) }
            runCatching {
                // With no stored token this throws, and runCatching turns it into a failed Result
                // before any request is made.
                val auth = "Bearer " + (AuthTokenStore.getToken(appContext) ?: throw Exception("未登录"))
                val api = RetrofitClient.getInstance().documentApi
                val response = api.getDocument(auth, cloudId)
                // The body counts only when the HTTP status is a success and its code is 0;
                // otherwise the server's message, or a text such as HTTP 404, becomes the failure.
                val dto = response.body()?.takeIf { response.isSuccessful && it.code == 0 }?.data
                    ?: throw Exception(response.body()?.message ?: "HTTP ${response.code()}")
                // This has its own runCatching, so a failing formats call leaves the three URLs
                // null instead of failing the fetch.
                val formats = runCatching { api.getDocumentFormats(auth, cloudId).body()?.data }.getOrNull()
                // A page index of 0 after the first page is replaced by its position: server
                // indexes 0,0,0 become 0,1,2, while 1,2,3 stay as they are.
                val pages = dto.pages.orEmpty().mapIndexed { i, p ->
                    FormatPage(p.id.toString(), if (p.pageIndex > 0 || i == 0) p.pageIndex else i, p.imageUrl.orEmpty(), p.thumbnailUrl, p.originalUrl)
                }
                val now = System.currentTimeMillis()
                val entity = DocumentFormatsEntity(
                    id = cloudId, documentId = cloudId, title = dto.title, docType = dto.docType,
                    pageCount = if (dto.pageCount > 0) dto.pageCount else pages.size,
                    pdfUrl = formats?.getFormatUrl("pdf"), wordUrl = formats?.getFormatUrl("word"),
                    excelUrl = formats?.getFormatUrl("excel"),
                    pagesJson = pagesToJson(pages, dto.thumbnailUrl), updatedAt = now, cacheExpiresAt = now + CACHE_TTL_MS
                )
                // The row is stored before returning, so calls within the next ten minutes
                // (600,000 ms) are served from it.
                dao.insert(entity)
                entity.toData()
            }
        }

    suspend fun invalidate(cloudId: String) = dao.deleteByDocumentId(cloudId)

    private fun pagesToJson(pages: List<FormatPage>, thumbnail: String?): String = JSONObject()
        .put("thumbnail", thumbnail)
        .put("pages", JSONArray(pages.map {
            JSONObject().put("cloudId", it.cloudId).put("pageIndex", it.pageIndex).put("imageUrl", it.imageUrl)
                .put("previewUrl", it.previewUrl).put("originalUrl", it.originalUrl)
        })).toString()

    private fun DocumentFormatsEntity.toData(): DocumentFormatsData {
        // A null or malformed pagesJson gives an empty object, so such a row yields no pages and a
        // null thumbnail rather than an exception.
        val json = runCatching { JSONObject(pagesJson ?: "{}") }.getOrDefault(JSONObject())
        val arr = json.optJSONArray("pages") ?: JSONArray()
        val pages = List(arr.length()) { i ->
            val o = arr.getJSONObject(i)
            // org.json removes a key that is put with a null value, so has() separates a stored
            // URL from a missing one, and null round-trips as null rather than as an empty string.
            FormatPage(o.optString("cloudId"), o.optInt("pageIndex"), o.optString("imageUrl"),
                o.optString("previewUrl").takeIf { o.has("previewUrl") }, o.optString("originalUrl").takeIf { o.has("originalUrl") })
        }
        return DocumentFormatsData(documentId, title, docType, pageCount, json.optString("thumbnail").takeIf { json.has("thumbnail") },
            pages, mapOf("pdf" to pdfUrl, "word" to wordUrl, "excel" to excelUrl))
    }

    companion object {
        const val CACHE_TTL_MS = 10 * 60 * 1000L
        /**
         * This is double-checked locking: the volatile field makes the instance built inside
         * synchronized visible to other threads.
         */
        @Volatile private var instance: DocumentFormatsRepository? = null
        fun getInstance(context: Context): DocumentFormatsRepository =
            instance ?: synchronized(this) { instance ?: DocumentFormatsRepository(context).also { instance = it } }
    }
}
