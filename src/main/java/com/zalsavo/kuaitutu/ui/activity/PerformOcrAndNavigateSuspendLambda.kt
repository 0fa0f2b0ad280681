/*
 * Runs OCR on one saved image away from the main thread, then re-enables the extract button and
 * either opens text selection with the text and image or shows a toast. Text-extraction quota is
 * charged only when non-blank text comes back.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.BitmapFactory
import android.util.Log
import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.data.remote.QuarkOCRService
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 对指定图片路径执行 OCR 文字识别并导航到文本选择页
 */
class PerformOcrAndNavigateSuspendLambda(
    private val activity: DocumentDetailActivity,
    private val imagePath: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Decoding, recognition and extraction run on the IO dispatcher; the bitmap is
            // recycled once recognition returns, before text extraction.
            val text = withContext(Dispatchers.IO) {
                val bitmap = BitmapFactory.decodeFile(imagePath)
                    ?: throw Exception("无法加载图片")
                val ocrService = QuarkOCRService.getInstance(activity)
                val blocks = ocrService.recognize(bitmap)
                bitmap.recycle()
                ocrService.extractText(blocks)
            }
            activity.binding.btnExtractText.isEnabled = true
            // Null or blank results return early, so no quota is spent and no screen opens.
            if (text.isNullOrBlank()) { activity.showToast("未识别到文字"); return }
            FeatureQuotaManager.consumeAsync(activity, FeatureQuotaDto.FeatureKey.TEXT_EXTRACT, showToast = false)
            TextSelectionActivity.launchTextWithImage(activity, text, imagePath)
        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "OCR recognition failed", e)
            activity.binding.btnExtractText.isEnabled = true
            activity.showToast("文字识别失败: ${e.message}")
        }
    }
}
