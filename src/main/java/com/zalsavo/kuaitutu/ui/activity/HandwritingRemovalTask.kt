/*
 * Loads one image from disk and sends it through handwriting removal. It then saves the processed
 * result together with the original and returns the path to show plus both bitmaps. An undecodable
 * file, a failed removal, a failed save or a thrown exception each return the input path with two
 * null bitmaps. That way the page keeps its image and callers can spot a failure by the nulls.
 * Bitmaps are handed back only on success; the removal and save failure branches recycle whatever
 * they decoded.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository
import kotlinx.coroutines.CoroutineScope

/**
 * 手写擦除任务：处理单张图片的擦除操作
 */
internal class HandwritingRemovalTask(
    private val imagePath: String,
    private val activity: DocumentDetailActivity,
    private val handwritingRepository: HandwritingRemovalRepository,
    private val index: Int
) : suspend (CoroutineScope) -> Triple<String, Bitmap?, Bitmap?> {
    /**
     * 执行擦除任务并返回结果
     * @return Triple(processedPath, processedBitmap, originalBitmap)
     */
    override suspend fun invoke(scope: CoroutineScope): Triple<String, Bitmap?, Bitmap?> {
        return try {
            val originalBitmap = BitmapFactory.decodeFile(imagePath)
            if (originalBitmap != null) {
                val result = activity.quarkScanService.removeHandwriting(originalBitmap)
                if (result.isSuccess) {
                    val processedBitmapResult = result.getOrThrow()
                    val saveResult = handwritingRepository.saveWithOriginal(processedBitmapResult, originalBitmap)
                    when {
                        saveResult.isSuccess -> {
                            val saveResInfo = saveResult.getOrThrow()
                            // On success the returned path is the saved processed image rather
                            // than imagePath.
                            Triple(saveResInfo.imagePath, processedBitmapResult, originalBitmap)
                        }
                        else -> {
                            Log.w("DocumentDetailActivity", "第 ${index + 1} 张保存失败，使用原图")
                            // Neither bitmap is returned here, so both are recycled before falling
                            // back to the original path.
                            if (!processedBitmapResult.isRecycled) processedBitmapResult.recycle()
                            if (!originalBitmap.isRecycled) originalBitmap.recycle()
                            Triple(imagePath, null, null)
                        }
                    }
                } else {
                    Log.w("DocumentDetailActivity", "第 ${index + 1} 张擦除失败，使用原图")
                    if (!originalBitmap.isRecycled) originalBitmap.recycle()
                    Triple(imagePath, null, null)
                }
            } else {
                Log.w("DocumentDetailActivity", "无法加载第 ${index + 1} 张图片")
                Triple(imagePath, null, null)
            }
        } catch (e: Exception) {
            // index is zero-based, so messages count from one: index 0 logs as image 1.
            Log.e("DocumentDetailActivity", "第 ${index + 1} 张擦除异常: ${e.message}")
            Triple(imagePath, null, null)
        }
    }
}
