/*
 * Keeps the folder list in step between the cloud folder API and a local Room table, which serves
 * as both cache and fallback. Reads go through getFolders: when a token is stored it asks the
 * cloud, replaces the whole local folder table with the answer through cacheFolders, and returns
 * the local rows when there is no token or the call fails. Create, rename and delete call the
 * cloud first with a Bearer header and change the local row only after a response that succeeds
 * with code 0. Moving documents goes one document at a time, and documents without a cloud id
 * change only their local row. Server dates pass through one shared UTC parser, and three mappers
 * convert between the DTO, entity and domain folder types.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.FolderEntity
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import app.remote.api.DocumentApi
import com.zalsavo.kuaitutu.data.remote.api.FolderApi
import com.zalsavo.kuaitutu.data.remote.dto.CreateFolderRequest
import com.zalsavo.kuaitutu.data.remote.dto.FolderDto
import com.zalsavo.kuaitutu.data.remote.dto.MoveDocumentRequest
import com.zalsavo.kuaitutu.data.remote.dto.RenameFolderRequest
import com.zalsavo.kuaitutu.domain.model.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Folder 仓库类
 * 负责 Folder 的本地缓存和远程同步
 *
 * 缓存策略：
 * 1. 远程优先：已登录时从云端 API 获取最新文件夹列表
 * 2. 本地回退：云端获取失败或未登录时从 Room 获取数据
 * 3. 批量缓存：将远程文件夹批量保存到本地
 */
class FolderRepository(private val context: Context) {

    /**
     * Both APIs are fetched when the repository is constructed and come from the same
     * RetrofitClient instance.
     */
    private val folderApi: FolderApi = RetrofitClient.getInstance().folderApi
    private val documentApi: DocumentApi = RetrofitClient.getInstance().documentApi
    /**
     * Lazy, so the database is opened only the first time a DAO is needed, and both DAOs below
     * share this one database object.
     */
    private val appDatabase by lazy { AppDatabase.getInstance(context) }
    private val folderDao by lazy { appDatabase.folderDao() }
    private val documentDao by lazy { appDatabase.documentDao() }

    // 日期解析格式
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        // The pattern matches a literal Z, so the zone has to be set to UTC here, or times would
        // be read in the device zone and shift by its offset.
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * 获取文件夹列表（优先从云端获取，失败则使用本地缓存）
     * @return 文件夹列表
     */
    suspend fun getFolders(forceRefresh: Boolean = false): Result<List<Folder>> = withContext(Dispatchers.IO) {
        // fetchRemoteFolders catches its own errors and returns them as a failure, so this catch
        // is reached by exceptions from reading the token or loading the local cache.
        try {
            // 1. 检查是否有 token
            val token = AuthTokenStore.getToken(context)
            // With no token, or an empty one, the cloud is not contacted and the cached list is
            // returned, which may be empty but is still a success.
            if (!token.isNullOrEmpty()) {
                // 2. 从云端拉取最新文件夹列表
                val remoteResult = fetchRemoteFolders(token)
                // A remote failure falls through to the cache rather than being returned, so
                // callers see success with possibly stale data.
                if (remoteResult.isSuccess) {
                    return@withContext remoteResult
                }
                // 远程请求失败，继续使用本地缓存
                android.util.Log.w("FolderRepository", "云端获取失败，使用本地缓存")
            }

            // 3. 返回本地缓存数据
            val cachedFolders = loadCachedFolders()
            Result.success(cachedFolders)
        } catch (e: Exception) {
            android.util.Log.e("FolderRepository", "获取文件夹失败: ${e.message}", e)
            // 尝试返回本地缓存
            val cachedFolders = loadCachedFolders()
            // On this path an empty cache counts as a failure, unlike the normal path above, where
            // an empty cache is returned as a success.
            if (cachedFolders.isNotEmpty()) {
                Result.success(cachedFolders)
            } else {
                Result.failure(e)
            }
        }
    }

    /**
     * 根据 ID 获取单个文件夹
     * @param folderId 文件夹 ID
     * @return 文件夹对象或 null
     */
    suspend fun getFolderById(folderId: String): Folder? = withContext(Dispatchers.IO) {
        // Reads only the local table, so a folder that exists in the cloud but is not cached gives
        // null.
        folderDao.getFolderById(folderId)?.toFolder()
    }

    /**
     * 从本地缓存加载文件夹列表
     */
    private suspend fun loadCachedFolders(): List<Folder> {
        return folderDao.getAllFoldersOnce().map { it.toFolder() }
    }

    /**
     * 观察本地文件夹 Flow（实时更新）
     */
    fun getFoldersFlow(): Flow<List<Folder>> {
        // Emits again whenever the folder table changes, including after cacheFolders replaces it,
        // so observers see each refresh without calling getFolders.
        return folderDao.getFoldersFlow().map { folders ->
            folders.map { it.toFolder() }
        }
    }

    /**
     * 从远程拉取文件夹列表并缓存
     */
    private suspend fun fetchRemoteFolders(token: String): Result<List<Folder>> {
        return try {
            val authHeader = "Bearer $token"
            val response = folderApi.getFolders(authHeader)

            // Success needs both an HTTP 2xx and a body code of 0; a 2xx with any other code is
            // treated as an API error, and the cache is left untouched.
            if (response.isSuccessful && response.body()?.code == 0) {
                val page = response.body()?.data
                // A missing page or item list becomes an empty list, which still goes to
                // cacheFolders and so clears the local table.
                val remoteFolders = page?.items ?: emptyList()

                // 批量缓存到本地
                cacheFolders(remoteFolders)

                // A folder's count also takes its documents kept only here (a PDF or Word imported into it), which its list shows too.
                val folders = remoteFolders.map { it.toFolder() }.map { folder ->
                    val localOnly = documentDao.getDocumentsByCloudFolderOnce(folder.id).orEmpty().count { it.document.cloudId == null }
                    // For example, a folder the server reports with 5 documents and 2 local rows
                    // with a null cloudId is returned with a count of 7, while its cached row
                    // keeps 5.
                    folder.copy(documentCount = folder.documentCount + localOnly)
                }
                android.util.Log.d("FolderRepository", "获取到 ${folders.size} 个文件夹")
                Result.success(folders)
            } else {
                val error = response.body()?.message ?: "获取文件夹列表失败"
                android.util.Log.e("FolderRepository", "API错误: $error")
                // For a non-2xx response Retrofit's body() is null, so those errors fall back to
                // the default text.
                Result.failure(Exception(error))
            }
        } catch (e: Exception) {
            android.util.Log.e("FolderRepository", "网络请求失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * 批量缓存文件夹到本地
     */
    private suspend fun cacheFolders(remoteFolders: List<FolderDto>) {
        // An unparseable createdAt or updatedAt falls back to the current time, but syncedAt stays
        // null in that case, so a row can be marked synced with no sync time.
        val folderEntities = remoteFolders.map { dto ->
            FolderEntity(
                id = dto.id.toString(),
                name = dto.name,
                parentId = dto.parentId?.toString(),
                createdAt = parseDate(dto.createdAt) ?: System.currentTimeMillis(),
                updatedAt = parseDate(dto.updatedAt) ?: System.currentTimeMillis(),
                documentCount = dto.documentCount,
                isSystemFolder = dto.isSystemFolder,
                isSynced = true,
                syncedAt = parseDate(dto.updatedAt),
                color = dto.color ?: "#666666"
            )
        }
        // 先清空旧数据
        folderDao.deleteAll()
        // 插入新数据
        folderDao.insertFolders(folderEntities)
        // Because the table is cleared first, any folder row the server did not return is gone
        // after this point.
        android.util.Log.d("FolderRepository", "已缓存 ${folderEntities.size} 个文件夹")
    }

    /**
     * 强制刷新文件夹列表
     */
    suspend fun refreshFolders(): Result<List<Folder>> {
        // Takes the same path as getFolders: the cloud when logged in, the cache otherwise.
        return getFolders(forceRefresh = true)
    }

    /**
     * 删除文件夹（同步删除远程和本地）
     * @param folderId 文件夹ID
     * @return Result<Unit> 成功或失败
     */
    suspend fun deleteFolder(folderId: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val token = AuthTokenStore.getToken(context)
            // Deletion needs the cloud, so without a token nothing is changed locally either.
            if (token.isNullOrEmpty()) {
                return@withContext Result.failure(Exception("请先登录"))
            }

            // 将文件夹ID转换为Long（云端ID）
            val cloudId = folderId.toLongOrNull()
                ?: return@withContext Result.failure(Exception("无效的文件夹ID"))

            // 检查是否为系统文件夹
            val folderEntity = folderDao.getFolderById(folderId)
            // The system-folder check uses only the cached row, so a folder missing from the cache
            // has a null entity and goes on to the cloud call.
            if (folderEntity?.isSystemFolder == true) {
                return@withContext Result.failure(Exception("系统文件夹不能删除"))
            }

            // 调用云端删除
            val authHeader = "Bearer $token"
            // The cloud id is the numeric form of the local id, so "42" is sent as 42; a
            // non-numeric id was already rejected above.
            val response = folderApi.deleteFolder(authHeader, cloudId)

            if (response.isSuccessful && response.body()?.code == 0) {
                // 从本地数据库删除
                folderDao.deleteFolderById(folderId)
                Result.success(Unit)
            } else {
                val errorMsg = response.body()?.message ?: "删除失败"
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            android.util.Log.e("FolderRepository", "删除文件夹失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * 移动文档到文件夹
     * @param documentIds 要移动的文档ID列表（本地UUID字符串）
     * @param targetFolderId 目标文件夹ID，null表示移动到"全部文档"
     * @return Result<Unit> 成功或失败
     */
    suspend fun moveDocumentsToFolder(
        documentIds: List<String>,
        targetFolderId: String?
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val token = AuthTokenStore.getToken(context)
            if (token.isNullOrEmpty()) {
                return@withContext Result.failure(Exception("请先登录"))
            }

            val authHeader = "Bearer $token"
            // A null target gives a null cloud folder id in the move request, and so does a
            // non-numeric one.
            val targetCloudId = targetFolderId?.toLongOrNull()

            // 逐个移动文档
            var successCount = 0
            var failCount = 0

            // Each document is handled on its own, and an exception in one call is caught inside
            // the loop, so the later documents are still tried.
            documentIds.forEach { docId ->
                // 尝试从本地缓存获取云端ID
                val documentEntity = documentDao.getDocumentById(docId)
                // A cached entity gives its own cloudId, null while it is not yet synced. A
                // numeric id is taken as the cloud id only when no entity exists. Non-numeric ids
                // with no cached entity are skipped.
                val cloudId = if (documentEntity != null) documentEntity.cloudId else docId.toLongOrNull()

                if (cloudId == null) {
                    // 尚未同步的本地文档只移动本地记录
                    if (documentEntity != null) {
                        // A local-only document gets both folderId and localFolderId set, while
                        // the cloud path below sets only folderId.
                        documentDao.updateDocument(documentEntity.copy(folderId = targetFolderId, localFolderId = targetFolderId, updatedAt = System.currentTimeMillis()))
                        successCount++
                    } else {
                        android.util.Log.w("FolderRepository", "跳过无效文档ID: $docId")
                        failCount++
                    }
                    // Leaves only this document's lambda and goes on to the next id, like continue
                    // in a loop.
                    return@forEach
                }

                try {
                    // 调用移动文档API
                    val response = documentApi.moveDocument(
                        authorization = authHeader,
                        id = cloudId,
                        request = MoveDocumentRequest(targetCloudId)
                    )

                    if (response.isSuccessful && response.body()?.code == 0) {
                        // 更新本地缓存的文档folderId
                        val doc = documentDao.getDocumentById(docId)
                        if (doc != null) {
                            documentDao.updateDocument(
                                doc.copy(
                                    folderId = targetFolderId,
                                    updatedAt = System.currentTimeMillis()
                                )
                            )
                        }
                        successCount++
                    } else {
                        android.util.Log.w("FolderRepository", "移动文档 $docId 失败: ${response.body()?.message}")
                        failCount++
                    }
                } catch (e: Exception) {
                    android.util.Log.e("FolderRepository", "移动文档 $docId 异常: ${e.message}")
                    failCount++
                }
            }

            android.util.Log.d("FolderRepository", "移动文档完成: 成功=$successCount, 失败=$failCount")

            // The result is a failure only when nothing moved. For example, 3 ids with 1 success
            // and 2 failures give success, and an empty id list also gives success because
            // failCount stays 0.
            if (failCount == 0) {
                Result.success(Unit)
            } else if (successCount > 0) {
                // 部分成功，也返回成功
                Result.success(Unit)
            } else {
                Result.failure(Exception("移动文档失败"))
            }
        } catch (e: Exception) {
            android.util.Log.e("FolderRepository", "移动文档失败: ${e.message}", e)
            return@withContext Result.failure(e)
        }
    }

    /**
     * 解析日期字符串为时间戳
     */
    private fun parseDate(dateStr: String?): Long? {
        // Returns null for null, blank or unparseable input, and callers supply their own
        // fallback. The format parses a literal trailing 'Z' and is set to the UTC zone, so the
        // result is read as UTC. SimpleDateFormat is not thread-safe, and this
        // single instance is shared across IO-dispatcher calls.
        if (dateStr.isNullOrBlank()) return null
        return try {
            // A timestamp without the milliseconds part does not match the pattern, so parse
            // throws and the catch turns it into null.
            dateFormat.parse(dateStr)?.time
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * 创建文件夹
     * @param name 文件夹名称
     * @param parentId 父文件夹ID（可选）
     * @param color 文件夹颜色（可选，默认#666666）
     * @return Result<Folder> 成功返回Folder对象，失败返回错误信息
     */
    suspend fun createFolder(
        name: String,
        parentId: Long? = null,
        color: String = "#666666"
    ): Result<Folder> = withContext(Dispatchers.IO) {
        try {
            val token = AuthTokenStore.getToken(context)
            if (token.isNullOrEmpty()) {
                return@withContext Result.failure(Exception("请先登录"))
            }

            val request = CreateFolderRequest(
                name = name,
                parentId = parentId,
                color = color
            )

            val response = folderApi.createFolder("Bearer $token", request)

            // As in the other calls, success needs both an HTTP 2xx and a body code of 0.
            if (response.isSuccessful && response.body()?.code == 0) {
                val createResponse = response.body()?.data
                
                if (createResponse != null) {
                    // The returned folder starts with 0 documents and is never a system folder,
                    // and when the server omits a color it falls back to the requested color
                    // rather than #666666.
                    val folder = Folder(
                        id = createResponse.id.toString(),
                        name = createResponse.name,
                        parentId = createResponse.parentId?.toString(),
                        createdAt = parseDate(createResponse.createdAt) ?: System.currentTimeMillis(),
                        documentCount = 0,
                        isSystemFolder = false,
                        color = createResponse.color ?: color
                    )
                    
                    // 保存到本地
                    folderDao.insertFolder(folder.toEntity())
                    
                    // The row is inserted with isSynced true through toEntity, and it stays until
                    // the next cacheFolders replaces the table with the server list.
                    Result.success(folder)
                } else {
                    Result.failure(Exception("创建文件夹响应数据为空"))
                }
            } else {
                val error = response.body()?.message ?: "创建文件夹失败"
                Result.failure(Exception(error))
            }
        } catch (e: Exception) {
            android.util.Log.e("FolderRepository", "创建文件夹失败: ${e.message}", e)
            Result.failure(e)
        }
    }
    
    /**
     * 重命名文件夹
     * @param folderId 文件夹ID
     * @param newName 新的文件夹名称
     * @return Result<Unit> 成功或失败
     */
    suspend fun renameFolder(
        folderId: String,
        newName: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val token = AuthTokenStore.getToken(context)
            if (token.isNullOrEmpty()) {
                return@withContext Result.failure(Exception("请先登录"))
            }

            // 将文件夹ID转换为Long（云端ID）
            val cloudId = folderId.toLongOrNull()
                ?: return@withContext Result.failure(Exception("无效的文件夹ID"))

            // 调用云端重命名API
            val request = RenameFolderRequest(name = newName)
            val response = folderApi.renameFolder("Bearer $token", cloudId, request)

            if (response.isSuccessful && response.body()?.code == 0) {
                // 更新本地缓存
                val folderEntity = folderDao.getFolderById(folderId)
                // If the folder is not cached, the rename still returns success, and only the
                // server has the new name until the next refresh.
                if (folderEntity != null) {
                    val updatedEntity = folderEntity.copy(
                        name = newName,
                        updatedAt = System.currentTimeMillis()
                    )
                    folderDao.updateFolder(updatedEntity)
                }
                
                Result.success(Unit)
            } else {
                val error = response.body()?.message ?: "重命名失败"
                Result.failure(Exception(error))
            }
        } catch (e: Exception) {
            android.util.Log.e("FolderRepository", "重命名文件夹失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    // ===================== 扩展函数 =====================

    /**
     * 将 Folder 转换为 FolderEntity
     */
    private fun Folder.toEntity(): FolderEntity {
        // Fields not passed here, such as updatedAt and syncedAt, take the defaults that
        // FolderEntity declares.
        return FolderEntity(
            id = id,
            name = name,
            parentId = parentId,
            createdAt = createdAt,
            documentCount = documentCount,
            isSystemFolder = isSystemFolder,
            isSynced = true,
            color = color
        )
    }

    /**
     * 将 FolderEntity 转换为 Folder
     */
    private fun FolderEntity.toFolder(): Folder {
        // updatedAt, isSynced and syncedAt are dropped, because Folder is built without them.
        return Folder(
            id = id,
            name = name,
            parentId = parentId,
            createdAt = createdAt,
            documentCount = documentCount,
            isSystemFolder = isSystemFolder,
            color = color
        )
    }

    /**
     * 将 FolderDto 转换为 Folder
     */
    private fun FolderDto.toFolder(): Folder {
        // Uses the same fallbacks as cacheFolders for createdAt and color, so the returned list
        // matches the cached rows, except that a fallback time may be taken a moment apart.
        return Folder(
            id = this.id.toString(),
            name = this.name,
            parentId = this.parentId?.toString(),
            createdAt = parseDate(this.createdAt) ?: System.currentTimeMillis(),
            documentCount = this.documentCount,
            isSystemFolder = this.isSystemFolder,
            color = this.color ?: "#666666"
        )
    }
}
