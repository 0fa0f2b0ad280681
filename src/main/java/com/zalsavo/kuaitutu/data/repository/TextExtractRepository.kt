/*
 * Stores text-extraction documents on disk and in the database. save copies a source image into
 * its own folder under the documents directory, writes a thumbnail beside it and inserts a
 * TextExtractEntity row; delete removes that folder and the row. Edits read the row by id, copy it
 * with a fresh updatedAt and write it back. The Sync variants block the caller and rethrow errors
 * instead of returning Result. One shared instance, built through getInstance, holds the
 * application context and both DAOs.
 */
package com.zalsavo.kuaitutu.data.repository

import app.bitmap.FileUtil
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentDao
import com.zalsavo.kuaitutu.data.local.database.dao.TextExtractDao
import com.zalsavo.kuaitutu.data.local.database.entity.TextExtractEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

@StabilityInferred(parameters = 0)
class TextExtractRepository(context: Context) {
    companion object {
        private const val TAG = "TextExtractRepository"
        private const val TEXT_EXTRACT_DIR = "text_extracts"
        
        /**
         * Volatile makes a thread that reads this outside the lock see the fully built instance.
         */
        @Volatile
        internal var instance: TextExtractRepository? = null
        
        /**
         * The first read skips the lock; the second read inside synchronized makes two racing
         * first callers create only one repository. Only the application context is kept, so a
         * passed-in Activity is not retained.
         */
        fun getInstance(context: Context): TextExtractRepository {
            return instance ?: synchronized(this) {
                instance ?: TextExtractRepository(context.applicationContext).also { instance = it }
            }
        }
    }
    
    /**
     * Taking applicationContext again covers callers that use the constructor directly instead of
     * getInstance.
     */
    internal val appContext: Context = context.applicationContext
    internal val textExtractDao: TextExtractDao = AppDatabase.getInstance(appContext).textExtractDao()
    internal val documentDao: DocumentDao = AppDatabase.getInstance(appContext).documentDao()
    
    /**
     * 保存文字提取文档
     */
    suspend fun save(
        imagePath: String,
        title: String,
        ocrContent: String
    ): Result<TextExtractEntity> = withContext(Dispatchers.IO) {
        // Any exception from directory creation, copying or the insert becomes Result.failure
        // instead of propagating.
        try {
            val id = UUID.randomUUID().toString()
            val now = System.currentTimeMillis()
            
            // 获取存储目录
            val documentsDir = FileUtil.getDocumentsDir(appContext)
            val textExtractDir = File(documentsDir, TEXT_EXTRACT_DIR)
            // Each document gets its own folder named by the random id, so the fixed names
            // image.jpg and thumb.jpg never clash between documents. delete relies on this layout.
            val docDir = File(textExtractDir, id)
            
            // 创建目录
            if (!docDir.exists()) {
                // mkdirs also creates the text_extracts folder and any other missing parents.
                docDir.mkdirs()
            }
            
            // 复制图片到文档目录
            val sourceFile = File(imagePath)
            // The stored copy is always named image.jpg, whatever the source format.
            val destFile = File(docDir, "image.jpg")
            sourceFile.copyTo(destFile, overwrite = true)
            
            // 生成缩略图
            val thumbnailPath = generateThumbnail(destFile.absolutePath, docDir)
            
            // 创建实体
            val entity = TextExtractEntity(
                id = id,
                title = title,
                imagePath = destFile.absolutePath,
                thumbnailPath = thumbnailPath,
                ocrContent = ocrContent,
                createdAt = now,
                updatedAt = now
            )
            
            // 插入数据库
            textExtractDao.insert(entity)
            
            Log.d(TAG, "文字提取文档已保存: id=$id, title=$title")
            Result.success(entity)
        } catch (e: Exception) {
            Log.e(TAG, "保存文字提取文档失败: ${e.message}", e)
            Result.failure(e)
        }
    }
    
    /**
     * 更新文档
     */
    suspend fun update(entity: TextExtractEntity): Result<Unit> =
        withContext(Dispatchers.IO, UpdateEntity(entity, this))
    
    /**
     * 重命名文档
     */
    suspend fun rename(id: String, newTitle: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // A missing id returns a failure without throwing. copy keeps every other column and
            // changes only the title and updatedAt.
            val entity = textExtractDao.getById(id) ?: return@withContext Result.failure(Exception("文档不存在"))
            textExtractDao.update(entity.copy(title = newTitle, updatedAt = System.currentTimeMillis()))
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "重命名文字提取文档失败: ${e.message}", e)
            Result.failure(e)
        }
    }
    
    /**
     * 更新 OCR 内容
     */
    suspend fun updateOcrContent(id: String, newContent: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val entity = textExtractDao.getById(id) ?: return@withContext Result.failure(Exception("文档不存在"))
            textExtractDao.update(entity.copy(ocrContent = newContent, updatedAt = System.currentTimeMillis()))
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "更新OCR内容失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * 同步更新文字提取文档 OCR 内容
     */
    fun updateOcrContentSync(id: String, newContent: String) {
        // runBlocking holds the calling thread until the IO work ends. Errors, including the
        // not-found case, are logged and rethrown, so the caller must catch them.
        runBlocking(Dispatchers.IO) {
            try {
                val entity = textExtractDao.getById(id)
                    ?: throw Exception("文档不存在")
                textExtractDao.update(entity.copy(ocrContent = newContent, updatedAt = System.currentTimeMillis()))
            } catch (e: Exception) {
                Log.e(TAG, "更新OCR内容失败: ${e.message}", e)
                throw e
            }
        }
    }

    /**
     * 同步更新云端文档 OCR 内容，返回日志调用的结果
     */
    fun updateCloudDocumentOcrContentSync(docId: String, newContent: String): Int {
        // The returned Int is the value of the try block's last expression, which is the Log.d
        // call. Writing the copy through insertDocument also sets isDirty on the cloud document.
        return runBlocking(Dispatchers.IO) {
            try {
                val doc = documentDao.getDocumentById(docId)
                    ?: throw Exception("云端文档不存在")
                documentDao.insertDocument(
                    doc.copy(
                        updatedAt = System.currentTimeMillis(),
                        ocrContent = newContent,
                        isDirty = true
                    )
                )
                Log.d(TAG, "云端文档 ocrContent 已更新: $docId")
            } catch (e: Exception) {
                Log.e(TAG, "更新云端文档 OCR 内容失败: ${e.message}", e)
                throw e
            }
        }
    }

    /**
     * 删除文档（异步版本）
     */
    suspend fun delete(id: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // When no row exists, no files are touched but the DAO delete still runs, so an
            // unknown id still yields success.
            val entity = textExtractDao.getById(id)
            if (entity != null) {
                // 删除关联文件
                val docDir = File(entity.imagePath).parentFile
                if (docDir != null && docDir.exists()) {
                    docDir.deleteRecursively()
                }
            }
            textExtractDao.delete(id)
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "删除文字提取文档失败: ${e.message}", e)
            Result.failure(e)
        }
    }
    
    /**
     * 批量删除文档
     */
    suspend fun deleteByIds(ids: List<String>): Result<Unit> =
        withContext(Dispatchers.IO, DeleteByIds(ids, this))
    
    /**
     * 获取所有文档
     */
    fun getAll(): Flow<List<TextExtractEntity>> = textExtractDao.getAll()
    
    /**
     * 获取所有文档（一次性）
     */
    suspend fun getAllOnce(): List<TextExtractEntity> = textExtractDao.getAllOnce()
    
    /**
     * 根据ID获取文档
     */
    suspend fun getById(id: String): TextExtractEntity? = textExtractDao.getById(id)
    
    /**
     * 搜索文档
     */
    fun search(query: String): Flow<List<TextExtractEntity>> = textExtractDao.search(query)
    
    /**
     * 获取最近文档
     */
    suspend fun getRecent(limit: Int): List<TextExtractEntity> = textExtractDao.getRecent(limit)
    
    /**
     * 获取文档数量
     */
    suspend fun getCount(): Int = textExtractDao.getCount()
    
    /**
     * 生成缩略图
     */
    internal fun generateThumbnail(imagePath: String, destDir: File): String? {
        return try {
            // The first pass sets inJustDecodeBounds, so it only fills outWidth and outHeight and
            // loads no pixels.
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(imagePath, options)
            
            val targetSize = 200
            val widthRatio = options.outWidth / targetSize
            val heightRatio = options.outHeight / targetSize
            // Integer division keeps the larger ratio, so both sides end near 200 px or below. A
            // 4000×3000 image gives 20 and 15, so the sample size is 20. A 150×100 image gives 0
            // and 0, so the floor of 1 keeps it at full size.
            val inSampleSize = maxOf(widthRatio, heightRatio, 1)
            
            val decodeOptions = BitmapFactory.Options().apply {
                this.inSampleSize = inSampleSize
            }
            
            // The second pass decodes the pixels at the reduced scale. If the file can't be
            // decoded, the method returns null and writes no thumbnail.
            val bitmap = BitmapFactory.decodeFile(imagePath, decodeOptions)
                ?: return null
            
            val thumbnailFile = File(destDir, "thumb.jpg")
            // The thumbnail is saved as JPEG at quality 80, and use closes the stream even if
            // compress throws.
            FileOutputStream(thumbnailFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
            }
            // The bitmap is not returned, so recycle frees its pixel memory right away.
            bitmap.recycle()
            
            // This absolute path becomes the entity's thumbnailPath.
            thumbnailFile.absolutePath
        } catch (e: Exception) {
            Log.e(TAG, "生成缩略图失败: ${e.message}", e)
            null
        }
    }
}
