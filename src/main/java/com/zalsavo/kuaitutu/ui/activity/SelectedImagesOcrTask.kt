/*
 * Runs OCR on each selected image, one at a time in list order, and joins the non-blank texts with
 * a blank line between them.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * 多张图片 OCR 文字识别，结果按图片顺序以空行分隔拼接
 */
class SelectedImagesOcrTask(
    private val activity: PageManagementActivity,
    private val selectedImages: List<String>,
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        val sb = StringBuilder()
        val ocrService = com.zalsavo.kuaitutu.data.remote.QuarkOCRService.getInstance(activity)

        for (imagePath in selectedImages) {
            try {
                val file = File(imagePath)
                // A missing file, an undecodable image or any thrown exception skips just that
                // image, so fewer texts than images can come back.
                if (!file.exists()) continue
                val bitmap = android.graphics.BitmapFactory.decodeFile(imagePath) ?: continue
                val result = ocrService.recognize(bitmap)
                val text = ocrService.extractText(result)
                bitmap.recycle()
                if (text.isNotBlank()) {
                    sb.append(text)
                    sb.append("\n\n")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Trim drops the final separator, and an empty string comes back when no text was
        // recognized.
        return sb.toString().trim()
    }
}
