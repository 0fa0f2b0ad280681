/*
 * Saves a text-extract entity after stamping updatedAt with the current time, returning a failure
 * Result instead of throwing.
 */
package com.zalsavo.kuaitutu.data.repository

import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.entity.TextExtractEntity
import kotlinx.coroutines.CoroutineScope

/**
 * 更新文字提取实体（同时刷新更新时间）
 */
class UpdateEntity(
    private val entity: TextExtractEntity,
    private val repository: TextExtractRepository
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> {
        return try {
            // The caller's entity keeps its old timestamp; only the copy passed to the DAO gets
            // the new one.
            repository.textExtractDao.update(entity.copy(updatedAt = System.currentTimeMillis()))
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("TextExtractRepository", "更新文字提取文档失败: ${e.message}", e)
            Result.failure(e)
        }
    }
}
