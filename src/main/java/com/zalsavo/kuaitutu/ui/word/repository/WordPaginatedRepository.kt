/*
 * Fetches, saves, repaginates and exports paginated Word documents over HTTP, and returns Kotlin
 * Result values instead of throwing. Each public call reads the login token from AuthTokenStore,
 * sends it as a Bearer header and runs on Dispatchers.IO. getOrParseDocument chains GET and parse
 * requests until one yields a document, then passes that document through convertBlockTypes so
 * that raw Map blocks become typed paragraph or table objects. Failed responses become
 * WordPaginatedException by reading the JSON error body as ApiResponse. Apart from a Gson instance
 * and the lazily built API, no state is shared between calls.
 */
package com.zalsavo.kuaitutu.ui.word.repository

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.ui.word.api.WordPaginatedApi
import com.zalsavo.kuaitutu.ui.word.api.WordPaginatedSaveRequest
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedDocument
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedPage
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedParagraph
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * 无状态 Repository，负责 HTTP 层合约。
 */
class WordPaginatedRepository(private val context: Context) {

    /**
     * This Gson is shared by block conversion and error-body parsing. A block is converted by
     * writing its Map back to JSON and reading that JSON as the target class.
     */
    private val gson = Gson()

    /**
     * 调试用：dump 原始 HTTP 响应
     */
    private fun dumpResponseIfNeeded(docId: String, label: String, data: Any?) {
        // 已关闭：dump 原始 HTTP 响应
    }

    /**
     * 将原始 Map blocks 转为类型化 Paragraph/Table 对象
     */
    private fun convertBlockTypes(document: WordPaginatedDocument): WordPaginatedDocument {
        // A linked map keeps the input order, so the copied document lists its blocks in the same
        // key order as the original.
        val converted = linkedMapOf<String, Any>()
        document.blocks.forEach { (key, value) ->
            if (value !is Map<*, *>) {
                // 已经是类型化对象 (Paragraph/Table)，直接使用
                if (value is WordPaginatedParagraph || value is WordPaginatedTable) {
                    converted[key] = value
                } else {
                    converted[key] = value
                }
                return@forEach
            }
            // The "type" entry picks the target class. A missing or non-string type gives null and
            // falls into the else branch, which keeps the raw Map. For example, {"type":"table",…}
            // becomes a WordPaginatedTable, while {"type":"image"} stays a Map.
            val blockType = value["type"] as? String
            try {
                val json = gson.toJson(value)
                val typedBlock: Any? = when (blockType) {
                    "paragraph" -> gson.fromJson(json, WordPaginatedParagraph::class.java)
                    "table" -> gson.fromJson(json, WordPaginatedTable::class.java)
                    else -> value // 其他类型，保留原始 Map
                }
                if (typedBlock != null) {
                    converted[key] = typedBlock
                    Log.d(TAG, "转换 block $key: $blockType -> ${typedBlock::class.simpleName}")
                } else {
                    converted[key] = value
                }
            } catch (e: Exception) {
                // A block that fails to deserialize is logged and kept as its raw Map, so one bad
                // block does not fail the whole document.
                Log.e(TAG, "转换 block $key 失败: ${e.message}")
                converted[key] = value
            }
        }
        // Only blocks is replaced; the data-class copy carries every other document field over
        // unchanged.
        return document.copy(blocks = converted)
    }

    /**
     * The API is built on first access, so constructing the repository does no API setup.
     */
    private val api: WordPaginatedApi
        by lazy { ApiFactory() }

    /**
     * 获取或解析文档
     * 优先尝试 GET，未获取到文档时调用 parse
     */
    suspend fun getOrParseDocument(
        documentId: String,
        forceParse: Boolean = false,
    ): Result<WordPaginatedDocument> = withContext(Dispatchers.IO) {
        // Any exception thrown inside, including network errors, is caught at the end and returned
        // as Result.failure.
        try {
            val token = AuthTokenStore.getToken(context)
            // A missing or blank token fails at once with status 401, before any request is sent.
            if (token.isNullOrBlank()) {
                return@withContext Result.failure(WordPaginatedException("未登录", 401))
            }

            val authToken = "Bearer $token"

            // With forceParse the order is parse, then wait and GET. Otherwise the order is GET,
            // parse, then wait and GET. Each step returns as soon as it receives a non-null
            // document.
            if (forceParse) {
                // 强制重新解析：先 parse，未返回文档时再 get 获取 document
                val parseResp = api.parsePaginatedDocument(authToken, documentId)
                if (parseResp.isSuccessful) {
                    dumpResponseIfNeeded(documentId, "parse", parseResp.body())
                    val doc = parseResp.body()?.data?.document
                    if (doc != null) return@withContext Result.success(convertBlockTypes(doc))
                } else if (parseResp.code() == 404 && isDocumentMissingError(parseResp)) {
                    return@withContext Result.failure(toException(parseResp, "文档不存在"))
                }

                // parse 未返回文档，等待后重新 get 获取文档数据
                delay(500)
                val getAfterParse = api.getPaginatedDocument(authToken, documentId)
                if (getAfterParse.isSuccessful) {
                    dumpResponseIfNeeded(documentId, "get_after_parse", getAfterParse.body())
                    val doc = getAfterParse.body()?.data?.document
                    if (doc != null) return@withContext Result.success(convertBlockTypes(doc))
                }
                // On this path the later GET's error wins, then the parse error, then a generic
                // message. A successful response without a document adds no error, because
                // toExceptionOrNull returns null on success.
                val exception = toExceptionOrNull(getAfterParse)
                    ?: toExceptionOrNull(parseResp)
                    ?: WordPaginatedException("解析文档失败")
                return@withContext Result.failure(exception)
            }

            // Step 1: 尝试获取已解析的文档
            val getResp = api.getPaginatedDocument(authToken, documentId)
            if (getResp.isSuccessful) {
                dumpResponseIfNeeded(documentId, "get", getResp.body())
                val doc = getResp.body()?.data?.document
                if (doc != null) return@withContext Result.success(convertBlockTypes(doc))
            } else if (getResp.code() == 404 && isDocumentMissingError(getResp)) {
                return@withContext Result.failure(toException(getResp, "文档不存在"))
            }

            // Step 2: 获取失败，触发 parse
            val parseResp = api.parsePaginatedDocument(authToken, documentId)
            if (parseResp.isSuccessful) {
                dumpResponseIfNeeded(documentId, "parse_after_get", parseResp.body())
                val doc = parseResp.body()?.data?.document
                if (doc != null) return@withContext Result.success(convertBlockTypes(doc))
            } else if (parseResp.code() == 404 && isDocumentMissingError(parseResp)) {
                return@withContext Result.failure(toException(parseResp, "文档不存在"))
            }

            // parse 未返回文档，等待后重新 get 获取文档数据
            delay(500)
            val getAfterParse = api.getPaginatedDocument(authToken, documentId)
            if (getAfterParse.isSuccessful) {
                dumpResponseIfNeeded(documentId, "get_retry", getAfterParse.body())
                val doc = getAfterParse.body()?.data?.document
                if (doc != null) return@withContext Result.success(convertBlockTypes(doc))
            }
            // This path prefers the parse error, then the retry GET error, then the first GET
            // error. Example: if GET returns 500 with a message, and parse and the retry both
            // return 200 with no document, the first GET's message is used.
            val exception = toExceptionOrNull(parseResp)
                ?: toExceptionOrNull(getAfterParse)
                ?: toExceptionOrNull(getResp)
                ?: WordPaginatedException("解析文档失败")
            Result.failure(exception)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 保存文档
     */
    suspend fun saveDocument(
        documentId: String,
        document: WordPaginatedDocument,
    ): Result<String> = withContext(Dispatchers.IO) {
        try {
            val token = AuthTokenStore.getToken(context)
            if (token.isNullOrBlank()) {
                return@withContext Result.failure(Exception("未登录"))
            }

            val resp = api.savePaginatedDocument(
                "Bearer $token",
                documentId,
                WordPaginatedSaveRequest(document = document)
            )

            if (resp.isSuccessful) {
                val body = resp.body()
                // Success needs both HTTP 2xx and a body code of 0. A missing jsonUrl still
                // succeeds, with an empty string.
                if (body != null && body.code == 0) {
                    return@withContext Result.success(body.data?.jsonUrl ?: "")
                }
            }
            // A message is available only when the HTTP call succeeded but the body code was
            // nonzero. On HTTP errors Retrofit's body() is null, so the fallback text is used.
            Result.failure(Exception(resp.body()?.message ?: "保存失败"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 重新分页
     */
    suspend fun repaginate(documentId: String): Result<List<WordPaginatedPage>> = withContext(Dispatchers.IO) {
        try {
            val token = AuthTokenStore.getToken(context)
            if (token.isNullOrBlank()) {
                return@withContext Result.failure(Exception("未登录"))
            }

            val resp = api.repaginateDocument("Bearer $token", documentId)
            if (resp.isSuccessful) {
                val body = resp.body()
                if (body != null && body.code == 0) {
                    // A missing pages list becomes an empty list rather than a failure.
                    return@withContext Result.success(body.data?.pages ?: emptyList())
                }
            }
            Result.failure(Exception(resp.body()?.message ?: "重新分页失败"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 导出为 DOCX
     */
    suspend fun exportToDocx(documentId: String): Result<String> = withContext(Dispatchers.IO) {
        try {
            val token = AuthTokenStore.getToken(context)
            if (token.isNullOrBlank()) {
                return@withContext Result.failure(Exception("未登录"))
            }

            val resp = api.exportDocument("Bearer $token", documentId)
            if (resp.isSuccessful) {
                val body = resp.body()
                if (body != null && body.code == 0) {
                    val fileUrl = body.data?.fileUrl
                    // Unlike saveDocument, a missing file URL counts as a failure here.
                    return@withContext if (fileUrl != null) {
                        Result.success(fileUrl)
                    } else {
                        Result.failure(Exception("导出成功但未返回文件URL"))
                    }
                }
            }
            Result.failure(Exception(resp.body()?.message ?: "导出失败"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * When the error body has no usable message, the fixed fallback text is paired with the HTTP
     * status code.
     */
    private fun toException(response: Response<*>, fallback: String): WordPaginatedException =
        toExceptionOrNull(response) ?: WordPaginatedException(fallback, response.code())

    private fun toExceptionOrNull(response: Response<*>): WordPaginatedException? {
        if (response.isSuccessful) return null
        // Returns null for a success, an unreadable body or a body without a message, so callers
        // can chain several responses with ?:.
        val parsed = parseErrorBody(response) ?: return null
        val code = parsed.first
        val message = parsed.second ?: return null
        // The exception carries both the HTTP status and the server's own code from the body.
        return WordPaginatedException(message, response.code(), code)
    }

    private fun isDocumentMissingError(response: Response<*>): Boolean {
        val parsed = parseErrorBody(response) ?: return false
        val message = parsed.second ?: return false
        return message.contains("文档不存在")
    }

    private fun parseErrorBody(response: Response<*>): Pair<Int?, String?>? {
        return try {
            // The error body is read as text; null or blank text means there is nothing to parse.
            val errorText = response.errorBody()?.string()
            if (errorText.isNullOrBlank()) {
                return null
            }
            gson.fromJson(errorText, ApiResponse::class.java).let { api -> api.code to api.message }
        } catch (error: Exception) {
            Log.w(TAG, "解析 errorBody 失败: ${error.message}")
            null
        }
    }

    companion object {
        private const val TAG = "WordPaginatedRepo"
    }
}
