package com.zalsavo.kuaitutu.core.text

import android.graphics.Bitmap
import android.util.Log
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.zalsavo.kuaitutu.core.inpaint.OpenCVInpaintProcessor
import com.zalsavo.kuaitutu.domain.model.TextRegion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 文字去除工具类
 * 使用ML Kit进行文字检测，OpenCV Inpainting进行高质量图像修复
 * 
 * 功能：
 * - 使用OpenCV Inpainting修复被文字覆盖的区域
 */
class TextRemovalProcessor {
    
    private val recognizer = TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
    private val useOpenCVInpainting = FeatureFlags.USE_OPENCV_INPAINTING
    /**
     * The flag is read once per instance. When it is off, the processor stays null and only the
     * colour fill is used.
     */
    private val inpaintProcessor = if (useOpenCVInpainting) {
        OpenCVInpaintProcessor.getInstance()
    } else null
    
    /**
     * 检测图片中的文字区域
     * @param bitmap 输入图片
     * @return 检测到的文字区域列表
     */
    suspend fun detectTextRegions(bitmap: Bitmap): List<TextRegion> = withContext(Dispatchers.Default) {
        // This bridges the ML Kit task to the coroutine, and exactly one of the success or failure
        // listeners resumes it.
        suspendCancellableCoroutine { continuation ->
            val image = InputImage.fromBitmap(bitmap, 0)
            
            recognizer.process(image)
                .addOnSuccessListener { visionText ->
                    val textRegions = mutableListOf<TextRegion>()
                    
                    for (block in visionText.textBlocks) {
                        for (line in block.lines) {
                            // Lines without a bounding box are skipped rather than failing the
                            // whole detection.
                            val boundingBox = line.boundingBox ?: continue
                            val text = line.text
                            
                            // 过滤掉空文本或太小的区域
                            if (text.isNotBlank() && boundingBox.width() > 0 && boundingBox.height() > 0) {
                                // Each region gets a fresh random id, so the same line detected
                                // twice yields different ids.
                                textRegions.add(
                                    TextRegion(
                                        id = java.util.UUID.randomUUID().toString(),
                                        boundingBox = android.graphics.RectF(boundingBox),
                                        rect = android.graphics.Rect(boundingBox),
                                        text = text,
                                        false
                                    )
                                )
                            }
                        }
                    }
                    
                    // The list is empty when no text is found.
                    continuation.resume(textRegions)
                }
                .addOnFailureListener { exception ->
                    continuation.resumeWithException(exception)
                }
        }
    }
    
    /**
     * 移除文字区域（使用OpenCV Inpainting或填充背景色）
     * @param bitmap 输入图片
     * @param regions 要移除的文字区域
     * @return 处理后的图片
     */
    suspend fun removeTextRegions(
        bitmap: Bitmap,
        regions: List<TextRegion>
    ): Bitmap = withContext(Dispatchers.Default) {
        // With no regions, the same bitmap instance is returned, not a copy.
        if (regions.isEmpty()) {
            return@withContext bitmap
        }
        
        // 如果启用OpenCV Inpainting，优先使用
        if (useOpenCVInpainting && inpaintProcessor != null) {
            try {
                val boxes = regions.map { it.rect }
                // A null result or any exception falls through to the colour fill below, so this
                // method still returns a bitmap.
                val result = inpaintProcessor?.inpaintMultiple(bitmap, boxes)
                if (result != null) {
                    Log.d(TAG, "Multiple text regions removed using OpenCV inpainting")
                    return@withContext result
                }
            } catch (e: Exception) {
                Log.w(TAG, "OpenCV batch inpainting failed, falling back to color fill", e)
            }
        }
        
        // 降级方案：使用纯色填充
        var result = bitmap
        // Each fill is applied to the previous result, so regions accumulate in list order.
        for (region in regions) {
            result = fillRegionWithBackgroundColor(result, region)
        }
        
        result
    }

    companion object {
        private const val TAG = "TextRemovalProcessor"
    }
}
