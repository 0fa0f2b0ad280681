/*
 * Reads and writes per-format file paths (pdf, word, excel) on document rows through DocumentDao,
 * running the database work on the IO dispatcher. The document id is fetched from
 * documentIdProvider on every call, and a blank id yields null or an empty result. Reads use
 * resolveCandidates, which merges the local row, its cloud-linked row and a row whose cloudId
 * equals the numeric id. Writes update every related row id and can stamp updatedAt, which
 * markEditedFormatSynced later forwards as the expected value. All methods except
 * markEditedFormatSynced log failures and return null or empty instead of throwing.
 */
package com.zalsavo.kuaitutu.ui.activity.documentdetail

import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentDao
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentDetailFormatStorageHelper(
    private val tag: String,
    private val documentDao: DocumentDao,
    private val documentIdProvider: () -> String,
) {
    /**
     * Returns the newest updatedAt among candidate rows whose path for this format equals filePath
     * and that are dirty or not "synced". For example, matches at 100 and 250 give 250. It returns
     * null if nothing matches, the id is blank, or the read fails.
     */
    suspend fun getPendingEditedFormatVersion(format: String, filePath: String): Long? {
        return withContext(Dispatchers.IO) {
            runCatching {
                resolveCandidates()
                    .filter { entity ->
                        entity.formatPath(format) == filePath &&
                            (entity.isDirty || entity.syncStatus != "synced")
                    }
                    .maxOfOrNull { it.updatedAt }
            }.onFailure { t ->
                Log.e(tag, "Failed to read pending edited format", t)
            }.getOrNull()
        }
    }

    /**
     * Returns the first non-null path in candidate order: the local row, then its cloud-linked
     * row, then the numeric-id match.
     */
    suspend fun getCachedFormatUrl(formatType: String): String? {
        val documentId = documentIdProvider()
        if (documentId.isBlank()) return null

        return withContext(Dispatchers.IO) {
            try {
                resolveCandidates().firstNotNullOfOrNull { entity ->
                    entity.formatPath(formatType)
                }
            } catch (e: Exception) {
                Log.e(tag, "Failed to get cached format URL", e)
                null
            }
        }
    }

    /**
     * Uses the local row's cloudId if there is one. If the row is missing, has no cloudId, or the
     * read throws, it falls back to the id when it parses as a Long: "42" gives "42" and "abc"
     * gives null.
     */
    suspend fun getDocumentCloudId(): String? {
        val documentId = documentIdProvider()
        if (documentId.isBlank()) return null

        return withContext(Dispatchers.IO) {
            try {
                val localDoc = documentDao.getDocumentById(documentId)
                localDoc?.cloudId?.toString() ?: documentId.toLongOrNull()?.toString()
            } catch (e: Exception) {
                Log.e(tag, "Failed to get document cloudId", e)
                documentId.toLongOrNull()?.toString()
            }
        }
    }

    /**
     * Any format name other than pdf, word or excel has no column and maps to null.
     */
    private fun DocumentEntity.formatPath(formatType: String): String? {
        return when (formatType) {
            "pdf" -> pdfUrl
            "word" -> wordUrl
            "excel" -> excelUrl
            else -> null
        }
    }

    /**
     * 保存新生成的格式路径到数据库
     * @param format 格式类型：excel | pdf | word
     * @param filePath 新路径
     * @return 被更新的 documentId（原 id + 云端关联 id），失败时返回 emptyList
     */
    suspend fun saveEditedFormatUrlToDatabase(
        format: String,
        filePath: String,
        updatedAt: Long,
    ): List<String> {
        // Passing updatedAt makes the private overload also call markDocumentContentUpdated on
        // each row.
        return saveFormatUrlToDatabase(
            format = format,
            filePath = filePath,
            updatedAt = updatedAt
        )
    }

    /**
     * syncedAt is read once, so every candidate row gets the same timestamp. Exceptions from the
     * DAO are not caught here.
     */
    suspend fun markEditedFormatSynced(format: String, filePath: String, expectedUpdatedAt: Long) {
        withContext(Dispatchers.IO) {
            val syncedAt = System.currentTimeMillis()
            resolveCandidates().forEach { document ->
                documentDao.markEditedFormatSynced(
                    document.id,
                    format,
                    filePath,
                    expectedUpdatedAt,
                    syncedAt
                )
            }
        }
    }

    /**
     * The order matters to getCachedFormatUrl. distinctBy keeps the first occurrence, so a row
     * reached two ways appears once, in its earliest position.
     */
    private suspend fun resolveCandidates(): List<DocumentEntity> {
        val documentId = documentIdProvider()
        if (documentId.isBlank()) return emptyList()
        val localDoc = documentDao.getDocumentById(documentId)
        val cloudDoc = localDoc?.cloudId?.let { cloudId -> documentDao.getDocumentByCloudId(cloudId) }
        val legacyCloudDoc = documentId.toLongOrNull()?.let { cloudId -> documentDao.getDocumentByCloudId(cloudId) }
        return listOfNotNull(localDoc, cloudDoc, legacyCloudDoc).distinctBy { it.id }
    }

    /**
     * 保存新生成的格式路径到数据库
     * @return 已更新的 documentId 列表（原 id + 云端关联 id），失败返回 emptyList
     */
    private suspend fun saveFormatUrlToDatabase(
        format: String,
        filePath: String,
        updatedAt: Long?,
    ): List<String> {
        val documentId = documentIdProvider()
        if (documentId.isBlank()) {
            Log.w(tag, "⚠️ [saveFormatPath] documentId 为空，跳过保存")
            return emptyList()
        }

        return withContext(Dispatchers.IO) {
            try {
                val localDoc = documentDao.getDocumentById(documentId)
                val legacyCloudDoc = documentId.toLongOrNull()
                    ?.let { cloudId -> documentDao.getDocumentByCloudId(cloudId) }

                // Unlike resolveCandidates, the cloud-linked row is not a starting candidate here;
                // it is added below through each candidate's cloudId.
                val candidateDocs = listOfNotNull(localDoc, legacyCloudDoc).distinctBy { it.id }
                if (candidateDocs.isEmpty()) {
                    Log.w(tag, "⚠️ [saveFormatPath] 文档不存在，跳过保存: documentId=$documentId")
                    return@withContext emptyList<String>()
                }

                // A LinkedHashSet drops duplicate ids but keeps insertion order, so the local
                // row's id comes first when that row exists.
                val updatedIds = LinkedHashSet<String>()
                candidateDocs.forEach { doc ->
                    updatedIds.add(doc.id)
                    doc.cloudId?.let { cloudId ->
                        documentDao.getDocumentByCloudId(cloudId)?.let { cloudDoc ->
                            updatedIds.add(cloudDoc.id)
                        }
                    }
                }

                // An unknown format skips the path update but still marks content updated when
                // updatedAt is given.
                updatedIds.forEach { targetDocumentId ->
                    when (format) {
                        "pdf" -> documentDao.updatePdfUrl(targetDocumentId, filePath)
                        "word" -> documentDao.updateWordUrl(targetDocumentId, filePath)
                        "excel" -> documentDao.updateExcelUrl(targetDocumentId, filePath)
                    }
                    if (updatedAt != null) {
                        documentDao.markDocumentContentUpdated(targetDocumentId, updatedAt)
                    }
                    Log.d(tag, "📝 [saveFormatPath] 已更新 $format 路径: documentId=$targetDocumentId, path=$filePath")
                }

                // The first row is read back only for logging; the returned list does not depend
                // on this check.
                val verifyId = updatedIds.firstOrNull() ?: return@withContext emptyList()
                val verifyDoc = documentDao.getDocumentById(verifyId)
                val savedUrl = when (format) {
                    "excel" -> verifyDoc?.excelUrl
                    "word" -> verifyDoc?.wordUrl
                    "pdf" -> verifyDoc?.pdfUrl
                    else -> null
                }
                Log.d(tag, "✅ [saveFormatPath] 验证保存结果: format=$format, savedPath=$savedUrl")
                updatedIds.toList()
            } catch (e: Exception) {
                Log.e(tag, "Failed to save format URL", e)
                emptyList()
            }
        }
    }

    /**
     * Saves the path without touching the content timestamp and discards the list of updated ids.
     */
    suspend fun saveFormatUrlToDatabase(format: String, filePath: String) {
        saveFormatUrlToDatabase(
            format = format,
            filePath = filePath,
            updatedAt = null
        )
    }
}
