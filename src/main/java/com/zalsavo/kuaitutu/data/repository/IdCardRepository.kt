/*
 * Stores scanned certificate images and can push them to the cloud. save copies each source image
 * into its own folder under the documents directory (id_cards/<uuid>), writes a small JPEG
 * thumbnail beside each copy and inserts an IdCardEntity whose path lists are stored as JSON.
 * saveAndUploadToCloud runs save first, then uploadToCloud, which sends every image through
 * OSSManager and calls createFromFiles. When that returns an id, the response is cached as
 * DocumentEntity and PageEntity rows and the local row and folder are deleted. The listing and
 * counting methods merge local id-card rows with cached cloud documents that share the same type
 * string.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.webkit.MimeTypeMap
import app.bitmap.FileUtil
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.IdCardEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesResponse
import com.zalsavo.kuaitutu.ui.adapter.CertificateItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * 证件扫描文档仓库类
 * 
 * 负责管理证件扫描文档的持久化存储，包括：
 * - 保存证件扫描结果到内部存储
 * - 生成缩略图
 * - 管理证件扫描文档的CRUD操作
 * - 支持多种证件类型
 */
class IdCardRepository(context: Context) {

    /**
     * Process-wide singleton that uses double-checked locking.
     */
    companion object {
        private const val TAG = "IdCardRepository"
        private const val ID_CARD_DIR = "id_cards"
        @Volatile
        private var instance: IdCardRepository? = null

        /**
         * Only the first call builds the repository; later calls ignore their context argument and
         * return the stored instance.
         */
        fun getInstance(context: Context): IdCardRepository {
            return instance ?: synchronized(this) {
                instance ?: IdCardRepository(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    /**
     * The application context is taken again here, so building the class directly with an Activity
     * does not keep that Activity alive.
     */
    private val appContext = context.applicationContext
    /**
     * The database, DAOs, OSS manager and document API are each fetched once from their own
     * singletons when the repository is built.
     */
    private val database = AppDatabase.getInstance(appContext)
    private val idCardDao = database.idCardDao()
    private val documentDao = database.documentDao()
    private val pageDao = database.pageDao()
    private val ossManager = OSSManager.getInstance(appContext)
    private val documentApi = RetrofitClient.getInstance().document

    /**
     * 保存证件扫描文档
     * 
     * @param imagePaths 证件扫描图片路径列表（证件是多张）
     * @param title 文档标题
     * @param cardType 证件类型
     * @return 保存结果
     */
    suspend fun save(
        imagePaths: List<String>,
        title: String,
        cardType: String = "certificate_general"
    ): Result<IdCardEntity> = withContext(Dispatchers.IO) {
        // Any exception, such as a failed copy or insert, is turned into Result.failure instead of
        // being thrown to the caller.
        try {
            // The same random UUID serves as the row id and as the folder name. delete later finds
            // the files again by taking the parent folder of the first image path.
            val id = UUID.randomUUID().toString()
            val now = System.currentTimeMillis()
            
            // 使用内部存储保存证件扫描文档
            val docsDir = File(FileUtil.getDocumentsDir(appContext), ID_CARD_DIR)
            val docDir = File(docsDir, id)
            // mkdirs also creates the id_cards parent folder when it does not exist yet.
            if (!docDir.exists()) docDir.mkdirs()
            
            // These two lists are not kept index-aligned. A thumbnail that cannot be made is
            // skipped, so thumbnailPaths can be shorter than savedImagePaths.
            val savedImagePaths = mutableListOf<String>()
            val thumbnailPaths = mutableListOf<String>()
            var totalSize = 0L
            
            // 保存并生成缩略图
            imagePaths.forEachIndexed { index, path ->
                val srcFile = File(path)
                // Copies are named by 1-based position whatever the source extension was. For
                // example, three inputs become image_1.jpg, image_2.jpg and image_3.jpg.
                val destFile = File(docDir, "image_${index + 1}.jpg")
                // copyTo throws when the source is missing, which aborts the whole save into the
                // failure branch.
                srcFile.copyTo(destFile, overwrite = true)
                val savedPath = destFile.absolutePath
                savedImagePaths.add(savedPath)
                // totalSize is the sum of the copied file sizes in bytes and is stored as
                // fileSize.
                totalSize += destFile.length()
                
                // 生成缩略图
                val thumbPath = generateThumbnail(savedPath, docDir, index + 1)
                // A null result means the thumbnail failed. It is left out, and the save carries
                // on.
                thumbPath?.let { thumbnailPaths.add(it) }
            }
            
            // New rows start with syncStatus "local" and no remoteId. An empty imagePaths gives
            // pageCount 0 and empty JSON lists.
            val entity = IdCardEntity(
                id = id,
                title = title,
                imagePaths = IdCardEntity.toJson(savedImagePaths),
                thumbnailPaths = IdCardEntity.toJson(thumbnailPaths),
                pageCount = savedImagePaths.size,
                fileSize = totalSize,
                createdAt = now,
                updatedAt = now,
                cardType = cardType,
                remoteId = null,
                syncStatus = "local"
            )
            
            idCardDao.insert(entity)
            Log.d(TAG, "证件扫描文档已保存: id=$id, title=$title, cardType=$cardType, pageCount=${savedImagePaths.size}")
            Result.success(entity)
        } catch (e: Exception) {
            Log.e(TAG, "保存证件扫描文档失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * 保存证件文档并上传到云端
     */
    suspend fun saveAndUploadToCloud(
        imagePaths: List<String>,
        title: String,
        cardType: String = "certificate_general"
    ): Result<IdCardEntity> = withContext(Dispatchers.IO) {
        // save runs on the same IO dispatcher. getOrThrow passes its failure to the catch below,
        // so nothing is uploaded when the local save fails.
        try {
            // 1. 先保存到本地
            val localEntity = save(imagePaths, title, cardType).getOrThrow()

            // 2. 上传到云端
            val remoteId = uploadToCloud(localEntity)

            // 3. 上传成功则删除本地，使用云端ID
            if (remoteId != null) {
                // After a successful upload, the local row and its image directory under
                // id_cards/<localId> are deleted. The returned entity is a copy with
                // the remote id, so it matches no local row.
                delete(localEntity.id).getOrThrow()
                // If delete fails, getOrThrow jumps to the catch and the call returns failure,
                // even though the cloud document was already created.
                Log.d(TAG, "证件文档已同步到云端: localId=${localEntity.id}, remoteId=$remoteId, 本地记录已删除")
                // The returned id is the server id as a string. This is the same id that
                // cacheDocumentFromCreateResponse used for the cached DocumentEntity, so callers
                // can find the document among the cloud rows.
                Result.success(localEntity.copy(id = remoteId.toString(), remoteId = remoteId, syncStatus = "synced"))
            } else {
                // 上传失败，保留本地记录
                val failedEntity = localEntity.copy(syncStatus = "local")
                // On upload failure, the row keeps its UUID and syncStatus "local", so it stays in
                // the local listings.
                idCardDao.update(failedEntity)
                Log.e(TAG, "证件文档上传云端失败: id=${localEntity.id}, 保留本地记录")
                Result.success(failedEntity)
            }
        } catch (e: Exception) {
            Log.e(TAG, "保存并上传证件文档失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * 获取最近的证件扫描文档
     */
    suspend fun getRecent(limit: Int): List<IdCardEntity> {
        return idCardDao.getRecent(limit)
    }

    /**
     * 获取所有证件扫描文档（Flow）
     */
    fun getAll(): Flow<List<IdCardEntity>> = idCardDao.getAll()

    /**
     * 一次性获取所有证件扫描文档
     */
    suspend fun getAllOnce(): List<IdCardEntity> {
        return idCardDao.getAllOnce()
    }

    /**
     * 根据类型获取证件扫描文档
     */
    suspend fun getAllByCardType(cardType: String): List<CertificateItem> = withContext(Dispatchers.IO) {
        // Local rows are collected first and cloud rows second; both are then sorted together.
        val items = mutableListOf<CertificateItem>()
        // 本地证件扫描文档
        val idCards = idCardDao.getByCardType(cardType)
        idCards.forEach { entity ->
            val thumbs = entity.thumbnailPathList
            // The cover uses the first thumbnail, falls back to the first full image, and is null
            // when both lists are empty.
            val coverPath = thumbs.firstOrNull() ?: entity.imagePathList.firstOrNull()
            items.add(
                CertificateItem(
                    id = entity.id,
                    title = entity.title,
                    coverPath = coverPath,
                    createdAt = entity.createdAt,
                    pageCount = entity.pageCount,
                    updatedAt = entity.updatedAt,
                    isCloud = false
                )
            )
        }
        // 云端证件文档
        val cloudDocs = documentDao.getByDocType(cardType).orEmpty()
        // Cloud documents are matched on docType using the same string as cardType. Their cover is
        // the remote thumbnailUrl rather than a file path.
        cloudDocs.forEach { entity ->
            items.add(
                CertificateItem(
                    id = entity.id,
                    title = entity.title,
                    coverPath = entity.thumbnailUrl,
                    createdAt = entity.createdAt,
                    pageCount = entity.pageCount,
                    updatedAt = entity.updatedAt,
                    isCloud = true
                )
            )
        }
        // 按更新/创建时间倒序排序
        if (items.size > 1) {
            // The sort key is updatedAt, or createdAt when updatedAt is 0. The order is newest
            // first. For example, a row with updatedAt 0 and createdAt 500 sorts before a row with
            // updatedAt 300.
            items.sortWith { a, b ->
                val t1 = if (a.updatedAt != 0L) a.updatedAt else a.createdAt
                val t2 = if (b.updatedAt != 0L) b.updatedAt else b.createdAt
                t2.compareTo(t1)
            }
        }
        // The mutable list is returned as a List.
        items
    }

    /**
     * 获取证件扫描文档数量
     */
    suspend fun getCount(): Int {
        return idCardDao.getCount()
    }

    /**
     * 获取各证件类型的数量统计。
     * key为 cardType（如certificate_passport等），value为该类型的本地与云端文档数量之和。返回值包含所有定义的类型。
     */
    suspend fun getCardTypeCounts(): Map<String, Int> = withContext(Dispatchers.IO) {
        // Only these seven types are counted. Rows of any other type are left out, and every
        // listed type appears in the map even when its count is zero.
        val types = listOf(
            "certificate_id",
            "certificate_bank",
            "certificate_household",
            "certificate_passport",
            "certificate_driver",
            "certificate_hk_macao",
            "certificate_general"
        )
        val counts = mutableMapOf<String, Int>()
        for (type in types) {
            val localCount = idCardDao.countByCardType(type)
            // A null cloud count is treated as zero.
            val cloudCount = documentDao.getCountByDocType(type) ?: 0
            counts[type] = localCount + cloudCount
        }
        counts
    }

    /**
     * 根据类型获取云端缓存的证件文档
     */
    suspend fun getCloudDocsByType(docType: String): List<DocumentEntity> = withContext(Dispatchers.IO) {
        // orEmpty turns a null DAO result into an empty list.
        documentDao.getByDocType(docType).orEmpty()
    }

    /**
     * 根据类型获取证件扫描文档
     */
    suspend fun getByCardType(cardType: String): List<IdCardEntity> {
        return idCardDao.getByCardType(cardType)
    }

    /**
     * 根据ID获取证件扫描文档
     */
    suspend fun getById(id: String): IdCardEntity? {
        return idCardDao.getById(id)
    }

    /**
     * 生成缩略图
     */
    private fun generateThumbnail(imagePath: String, destDir: File, index: Int): String? {
        // Decodes in two passes so that the full-size image is never loaded into memory.
        return try {
            // 先读取图片尺寸以计算合适的缩放比例
            val options = BitmapFactory.Options().apply {
                // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight
                // and allocates no pixels. For a file that cannot be decoded, BitmapFactory
                // reports -1 for both.
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(imagePath, options)

            // 计算采样率，使缩略图尺寸约为200px
            val targetSize = 200
            // The longer side is divided by 200, with a floor of 1. For 4000x3000 this gives 20.
            // The decoder rounds inSampleSize down to a power of two, 16 here, so the thumbnail is
            // about 250x187 rather than exactly 200. A 300x200 image gives 1 and is kept at full
            // size.
            val sampleSize = (options.outWidth.coerceAtLeast(options.outHeight) / targetSize)
                .coerceAtLeast(1)

            // 读取缩放后的图片
            val readOptions = BitmapFactory.Options().apply {
                inSampleSize = sampleSize
            }
            // The second decode returns null for unreadable data. No thumbnail file is written in
            // that case.
            val bitmap = BitmapFactory.decodeFile(imagePath, readOptions) ?: return null

            // 保存到文件
            val thumbFile = File(destDir, "thumb_$index.jpg")
            
            // The thumbnail is a JPEG at quality 80. use closes the stream even if compress
            // throws.
            FileOutputStream(thumbFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
            }

            // The pixel memory is freed right after writing, because the bitmap is not used again.
            bitmap.recycle()
            thumbFile.absolutePath
        } catch (e: Exception) {
            Log.e(TAG, "生成缩略图失败: ${e.message}", e)
            // Any exception yields null, so save goes on without this thumbnail.
            null
        }
    }

    /**
     * 删除证件扫描文档
     */
    suspend fun delete(id: String): Result<Unit> = withContext(Dispatchers.IO) {
        // A missing row still reaches deleteById and returns success.
        try {
            val entity = idCardDao.getById(id)
            if (entity != null) {
                // 删除图片所在目录
                val paths = entity.imagePathList
                if (paths.isNotEmpty()) {
                    // Removing the parent folder of the first image also removes the other images
                    // and the thumb_N.jpg files, because save writes all of them into one folder.
                    val parentDir = File(paths.first()).parentFile
                    if (parentDir != null && parentDir.exists()) {
                        // The Boolean result of deleteRecursively is ignored, so a folder that is
                        // only partly removed still counts as success.
                        parentDir.deleteRecursively()
                    }
                }
            }
            // 删除数据库记录
            idCardDao.deleteById(id)
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "删除证件扫描文档失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * 删除多个证件扫描文档
     */
    suspend fun deleteByIds(ids: List<String>): Result<Unit> = withContext(Dispatchers.IO) {
        // runCatching wraps the whole batch. onFailure only logs and returns the same Result.
        return@withContext runCatching<Unit> {
            // 逐个删除文件
            ids.forEach { id ->
                // 查询实体以获取目录路径
                val entity = idCardDao.getById(id)
                entity?.let { e ->
                    // 删除文件目录
                    val path = IdCardEntity.fromJson(e.imagePaths)
                    if (path.isNotEmpty()) {
                        val firstPath = path.first()
                        val parentDir = File(firstPath).parentFile
                        if (parentDir != null && parentDir.exists()) {
                            parentDir.deleteRecursively()
                        }
                    }
                }
            }
            // 批量删除数据库记录
            idCardDao.deleteByIds(ids)
            // The logged number is the count of requested ids, not of rows actually deleted.
            Log.d(TAG, "批量删除 ${ids.size} 个证件扫描文档")
        }.onFailure { e ->
            Log.e(TAG, "批量删除证件扫描文档失败: ${e.message}", e)
        }
    }

    /**
     * 更新证件扫描文档
     */
    suspend fun update(entity: IdCardEntity): Result<Unit> = withContext(Dispatchers.IO) {
        // Errors are turned into Result.failure here instead of being thrown.
        return@withContext runCatching<Unit> {
            // updatedAt is always replaced with the current time, overriding the caller's value.
            // This moves the row up in the getAllByCardType ordering.
            idCardDao.update(entity.copy(updatedAt = System.currentTimeMillis()))
            Log.d(TAG, "证件扫描文档已更新: id=${entity.id}")
        }.onFailure { e ->
            Log.e(TAG, "更新证件扫描文档失败: ${e.message}", e)
        }
    }

    /**
     * 重命名证件扫描文档
     */
    suspend fun rename(id: String, newTitle: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // A missing row returns failure at once, without logging, by leaving the withContext
            // block.
            val entity = idCardDao.getById(id) ?: return@withContext Result.failure(Exception("文档不存在"))
            // Renaming also refreshes updatedAt.
            idCardDao.update(entity.copy(title = newTitle, updatedAt = System.currentTimeMillis()))
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "重命名证件扫描文档失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * 搜索证件扫描文档
     */
    fun search(query: String): Flow<List<IdCardEntity>> = idCardDao.search(query)

    // ========== 云端同步 ==========

    /**
     * 上传证件文档到云端
     */
    private suspend fun uploadToCloud(entity: IdCardEntity): Long? {
        // 获取认证 token
        val token = AuthTokenStore.getAuthToken(appContext) ?: return null
        // This line is reached only with a non-null token. Without a token the function has
        // already returned null, which saveAndUploadToCloud treats as an upload failure.
        val authHeader = "Bearer $token"
        val imagePaths = entity.imagePathList

        return try {
            // 1. 上传所有图片到OSS
            val uploadedUrls = mutableListOf<String>()
            val fileSizes = mutableListOf<Long>()

            // Files that no longer exist are skipped here and caught by the size check below. The
            // first OSS failure stops the loop and returns null.
            for (path in imagePaths) {
                val file = File(path)
                if (file.exists()) {
                    val ossResult = ossManager.uploadFile(path, "image")
                    if (ossResult.isSuccess) {
                        // getOrThrow only returns the URL here, because isSuccess was checked just
                        // before. fileSizes grows in step with uploadedUrls, so their indices
                        // match.
                        uploadedUrls.add(ossResult.getOrThrow())
                        fileSizes.add(file.length())
                    } else {
                        Log.e(TAG, "上传图片到OSS失败: $path")
                        return null
                    }
                }
            }

            // For example, with three paths of which one file is missing, two URLs ≠ three paths,
            // so nothing is sent to the server.
            if (uploadedUrls.size != imagePaths.size) {
                Log.e(TAG, "部分图片上传失败")
                return null
            }

            // 2. 构建文件列表
            val files = uploadedUrls.mapIndexed { index, url ->
                CreateFromFilesFile(
                    file_url = url,
                    original_url = url,
                    compressed_url = url,
                    signed_url = null,
                    hash_sha256 = null,
                    size = fileSizes.getOrNull(index) ?: 0L,
                    compression_status = "auto",
                    sort_order = index + 1,
                    exif_data = if (entity.cardType == "certificate_id") {
                        // Only for certificate_id, the first image is tagged front, the second
                        // back and every later one composite. The same OSS URL fills file_url,
                        // original_url and compressed_url, and sort_order is 1-based.
                        mapOf(
                            "image_type" to when (index) {
                                0 -> "front"
                                1 -> "back"
                                else -> "composite"
                            }
                        )
                    } else null,
                    file_type = resolveMimeType(url),
                    category = "page"
                )
            }

            // 3. 创建云端文档
            val request = CreateFromFilesRequest(
                entity.title,
                entity.cardType,
                null,
                files,
                entity.cardType == "certificate_id"
            )

            // The request passes the title, cardType, null, the file list, and true only for
            // certificate_id. A non-2xx status or a null data body results in null.
            val response = documentApi.createFromFiles(authHeader, request)
            if (response.isSuccessful && response.body()?.data != null) {
                val data = response.body()?.data
                // data can carry a null documentId. The function then returns null, so the caller
                // keeps the local row and nothing is cached.
                val documentId = data?.documentId
                
                // 立即缓存文档数据到本地数据库
                if (documentId != null && data != null) {
                    // Caching handles its own errors, so a failure there does not change the id
                    // returned here.
                    cacheDocumentFromCreateResponse(
                        createResponse = data,
                        cardType = entity.cardType
                    )
                }
                
                documentId
            } else {
                Log.e(TAG, "创建云端文档失败: ${response.code()} - ${response.message()}")
                null
            }
        } catch (e: Exception) {
            // Network and other exceptions give null, which keeps the local copy.
            Log.e(TAG, "上传到云端异常: ${e.message}", e)
            null
        }
    }

    /**
     * 简单推断文件 MIME 类型
     */
    private fun resolveMimeType(path: String): String {
        // The query string is removed before the extension is taken. For example, a URL ending in
        // a.PNG?sig=1 yields png and then image/png. A URL with no extension, or one MimeTypeMap
        // does not know, falls back to image/jpeg.
        val lowerPath = path.substringBefore("?")
        val ext = lowerPath.substringAfterLast('.', "").lowercase(Locale.getDefault())
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "image/jpeg"
    }
    
    /**
     * 从 CreateFromFilesResponse 响应中提取信息并缓存文档数据
     */
    private suspend fun cacheDocumentFromCreateResponse(
        createResponse: CreateFromFilesResponse,
        cardType: String
    ) {
        try {
            Log.d(TAG, "📦 开始缓存创建响应: documentId=${createResponse.documentId}, data.id=${createResponse.data?.id}, data.pages=${createResponse.data?.pages?.size}")
            
            // The top-level documentId is preferred, with data.id used as a fallback.
            val documentId = createResponse.documentId ?: createResponse.data?.id
            if (documentId == null) {
                Log.e(TAG, "❌ 无法获取 documentId")
                return
            }
            
            val data = createResponse.data
            if (data == null) {
                Log.e(TAG, "❌ 无法获取 data")
                return
            }
            
            val now = System.currentTimeMillis()
            // A timestamp that is missing or cannot be parsed is replaced with the current time.
            val createdAt = parseIsoDate(data.createdAt) ?: now
            val updatedAt = parseIsoDate(data.updatedAt) ?: now
            // The cover is taken from coverUrl, then thumbnail, then url, then originalUrl, and
            // may end up null.
            val coverUrl = data.coverUrl ?: data.thumbnail ?: data.url ?: data.originalUrl
            
            Log.d(TAG, "📷 封面URL: $coverUrl")
            
            // 将 Long 类型转换为 String 类型
            val docIdString = documentId.toString()
            
            // 缓存文档实体
            val documentEntity = DocumentEntity(
                id = docIdString,
                title = data.title ?: "证件扫描",
                thumbnailUrl = coverUrl,
                createdAt = createdAt,
                updatedAt = updatedAt,
                pageCount = data.pageCount ?: data.pages?.size ?: 1,
                fileSize = data.fileSize ?: 0L,
                docType = cardType,  // ✅ 使用传入的 cardType
                isCloud = true,
                cloudId = documentId,
                isDeleted = false,
                syncStatus = "synced",
                lastSyncedAt = updatedAt
            )
            // The row is saved with its docType set to cardType. This lets getAllByCardType,
            // getCloudDocsByType and getCardTypeCounts see the new cloud document at once.
            documentDao.insertDocument(documentEntity)
            Log.d(TAG, "✅ 已缓存证件文档: id=$docIdString, title=${data.title}")
            
            // 缓存页面数据
            val pages = data.pages
            Log.d(TAG, "📄 API返回pages: ${pages?.size ?: 0} 个")
            
            pages?.let { pageList ->
                if (pageList.isNotEmpty()) {
                    // Each page uses the server id if present, or otherwise <documentId>_<index>.
                    // Its order is the server pageNumber or index+1. For example, a page without
                    // an id at index 2 of document 42 becomes 42_2 with order 3. The image URL
                    // falls back through four fields and ends as an empty string.
                    val pageEntities = pageList.mapIndexed { idx, page ->
                        val pageId = page.id?.toString() ?: "${documentId}_$idx"
                        val imageUrl = page.imageUrl ?: page.processedImageUrl ?: page.originalImageUrl ?: page.aiOptimizedImageUrl ?: ""
                        
                        Log.d(TAG, "  📄 Page[$idx]: id=$pageId, imageUrl=$imageUrl")
                        
                        PageEntity(
                            id = pageId,
                            documentId = docIdString,
                            imagePath = imageUrl,
                            ossThumbnailUrl = page.thumbnailUrl ?: imageUrl,
                            order = page.pageNumber ?: (idx + 1),
                            filterMode = "original",
                            originalImagePath = null,
                            cloudId = page.id,
                            ossUrl = imageUrl,
                            syncStatus = "synced"
                        )
                    }
                    // All pages are written in one call.
                    pageDao.insertPages(pageEntities)
                    Log.d(TAG, "✅ 已缓存 ${pageEntities.size} 个页面")
                } else {
                    // 如果 pages 为空但 coverUrl 存在，创建一个页面
                    if (!coverUrl.isNullOrBlank()) {
                        Log.w(TAG, "⚠️ API未返回pages，使用coverUrl创建合成页面")
                        // When the list is empty but a cover exists, one page is made from it with
                        // id <documentId>_0, order 1 and no cloudId.
                        val pageEntity = PageEntity(
                            id = "${documentId}_0",
                            documentId = docIdString,
                            imagePath = coverUrl,
                            ossThumbnailUrl = coverUrl,
                            order = 1,
                            filterMode = "original",
                            originalImagePath = null,
                            cloudId = null,
                            ossUrl = coverUrl,
                            syncStatus = "synced"
                        )
                        pageDao.insertPages(listOf(pageEntity))
                        Log.d(TAG, "✅ 已创建合成页面: $coverUrl")
                    } else {
                        Log.e(TAG, "❌ 没有pages也没有coverUrl，无法创建页面")
                    }
                }
            } ?: run {
                // The let block evaluates to Unit, so this run block executes only when pages is
                // null. A null list is handled the same way as an empty one.
                if (coverUrl.isNullOrBlank()) {
                    Log.e(TAG, "❌ 没有pages也没有coverUrl，无法创建页面")
                } else {
                    Log.w(TAG, "⚠️ API未返回pages，使用coverUrl创建合成页面")
                    val pageEntity = PageEntity(
                        id = "${documentId}_0",
                        documentId = docIdString,
                        imagePath = coverUrl,
                        ossThumbnailUrl = coverUrl,
                        order = 1,
                        filterMode = "original",
                        originalImagePath = null,
                        cloudId = null,
                        ossUrl = coverUrl,
                        syncStatus = "synced"
                    )
                    pageDao.insertPages(listOf(pageEntity))
                    Log.d(TAG, "✅ 已创建合成页面: $coverUrl")
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed here, so caching never changes what
            // uploadToCloud returns.
            Log.e(TAG, "缓存文档数据失败: ${e.message}", e)
        }
    }
    
    /**
     * Only the exact pattern with three fraction digits and a literal Z is accepted, and it is
     * read as UTC. A value without milliseconds or with an offset such as +08:00 fails to parse
     * and yields null. A new SimpleDateFormat is built on each call because the class is not
     * thread-safe.
     */
    private fun parseIsoDate(dateString: String?): Long? {
        if (dateString.isNullOrBlank()) return null
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            format.timeZone = TimeZone.getTimeZone("UTC")
            format.parse(dateString)?.time
        } catch (e: Exception) {
            null
        }
    }
}
