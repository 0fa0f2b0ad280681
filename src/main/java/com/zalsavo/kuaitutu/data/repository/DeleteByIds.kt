/*
 * Deletes a batch of text-extract documents: for each id found in the DAO, it removes the whole
 * parent directory of the record's imagePath, then deletes all rows in one DAO call.
 */
package com.zalsavo.kuaitutu.data.repository

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * 批量删除文字提取文档（连同其文件所在目录）
 */
class DeleteByIds(
    private val ids: List<String>,
    private val repository: TextExtractRepository
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> {
        return try {
            ids.forEach { id ->
                val doc = repository.textExtractDao.getById(id)
                if (doc != null) {
                    val txtFile = File(doc.imagePath)
                    txtFile.parentFile?.let { dir ->
                        if (dir.exists()) dir.deleteRecursively()
                    }
                }
            }
            // Ids with no stored record were skipped above but are still passed here.
            repository.textExtractDao.deleteByIds(ids)
            Result.success(Unit)
        } catch (e: Exception) {
            // An exception in the loop skips the row deletion, so some directories may already be
            // gone.
            Log.e("TextExtractRepository", "批量删除文字提取文档失败: ${e.message}", e)
            Result.failure(e)
        }
    }
}
