package com.zalsavo.kuaitutu.core.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.zalsavo.kuaitutu.core.inpaint.OpenCVInpaintProcessor
import com.zalsavo.kuaitutu.domain.model.TextRegion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Processor for detecting and removing text from images.
 * Supports both simple color filling and OpenCV-based inpainting.
 */
class TextRemovalProcessor(private val context: Context) {

    companion object {
        private const val TAG = "TextRemovalProcessor"
    }

    private val recognizer: TextRecognizer = TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())

    /**
     * OpenCV-based inpainting processor (primary).
     */
    private var inpaintProcessor: OpenCVInpaintProcessor? = null
    private var isInpaintInitialized = false

    /**
     * Whether to use inpainting (true) or simple color filling (false).
     */
    private var useInpainting = true

    /**
     * Initialize OpenCV inpainting processor.
     * @return true if OpenCV was successfully initialized for inpainting
     */
    suspend fun initializeInpainting(): Boolean {
        // A second call never retries, even after a failure, because the flag is set on every
        // path; only close() clears it.
        if (isInpaintInitialized) return inpaintProcessor != null

        return withContext(Dispatchers.IO) {
            try {
                // Try to initialize OpenCV for inpainting
                val opencvProcessor = OpenCVInpaintProcessor()
                val opencvAvailable = opencvProcessor.isAvailable()

                if (opencvAvailable) {
                    val initResult = opencvProcessor.initialize()
                    if (initResult) {
                        inpaintProcessor = opencvProcessor
                        isInpaintInitialized = true
                        Log.d(TAG, "OpenCV inpainting initialized successfully")
                        return@withContext true
                    }
                }

                Log.w(TAG, "OpenCV inpainting not available, will use fallback method")
                // Fall back to color filling ─ still "initialized" but no OpenCV processor
                isInpaintInitialized = true
                false
            } catch (e: Exception) {
                Log.e(TAG, "Failed to initialize OpenCV inpainting", e)
                isInpaintInitialized = true
                false
            }
        }
    }

    /**
     * Check if OpenCV is available for inpainting.
     */
    fun isInpaintingAvailable(): Boolean = inpaintProcessor != null

    /**
     * Release all resources.
     */
    fun close() {
        // After close() the recognizer is closed and is not rebuilt, so this instance should not
        // be used for detection again.
        recognizer.close()
        inpaintProcessor?.close()
        inpaintProcessor = null
        isInpaintInitialized = false
    }

    /**
     * Detect text regions in the given bitmap.
     * Returns a list of text regions with bounding boxes.
     */
    suspend fun detectTextRegions(bitmap: Bitmap): List<TextRegion> = withContext(Dispatchers.Default) {
        // Rotation 0 means the bitmap is taken as already upright.
        val image = InputImage.fromBitmap(bitmap, 0)
        // Waits for the recognizer off the main thread
        val result = Tasks.await(recognizer.process(image))
        // Blocks without a bounding box are dropped, so the list can be shorter than the
        // recognized block count.
        result.textBlocks.mapNotNull { block ->
            block.boundingBox?.let { box -> TextRegion(text = block.text, rect = box) }
        }
    }

    /**
     * Set inpaint method.
     */
    fun setInpaintMethod(method: Int) {
        // This has no effect until inpainting has been initialized successfully.
        inpaintProcessor?.setInpaintMethod(method)
    }

    /**
     * Enable or disable inpainting (if disabled, uses color fill).
     */
    fun setUseInpainting(use: Boolean) {
        useInpainting = use
    }

    /**
     * Remove a single text region from the bitmap.
     * Uses OpenCV inpainting if available, otherwise falls back to color filling.
     */
    suspend fun removeTextRegion(bitmap: Bitmap, region: TextRegion): Bitmap = withContext(Dispatchers.Default) {
        // Try OpenCV inpainting first
        val inpainted = inpaintTextRegion(bitmap, region)
        // A null result covers inpainting being turned off, the processor being absent, a null
        // return and an exception; all of them fall through to color fill.
        if (inpainted != null) return@withContext inpainted

        // Fall back to color filling
        Log.d(TAG, "Using background color fill for text removal")
        removeTextRegionWithColorFill(bitmap, region)
    }

    /**
     * Remove a text region using OpenCV inpainting.
     * @return the processed bitmap, or null if inpainting failed
     */
    suspend fun inpaintTextRegion(bitmap: Bitmap, region: TextRegion): Bitmap? = withContext(Dispatchers.Default) {
        if (!useInpainting || inpaintProcessor == null) {
            Log.d(TAG, "Inpainting not available: useInpainting=$useInpainting, processor=${inpaintProcessor != null}")
            return@withContext null
        }

        try {
            // The safe call guards against close() clearing the processor between the check above
            // and this line.
            val result = inpaintProcessor?.inpaint(bitmap, region.rect)
            if (result != null) {
                Log.d(TAG, "Text region inpainted successfully: ${region.text}")
            } else {
                Log.w(TAG, "Inpainting returned null")
            }
            result
        } catch (e: Exception) {
            Log.e(TAG, "Inpainting failed with exception", e)
            null
        }
    }

    /**
     * Return the most frequent color in a 5px border around the rect,
     * or white if no pixel could be sampled.
     */
    fun sampleBackgroundColor(bitmap: Bitmap, rect: Rect): Int {
        val colors = mutableMapOf<Int, Int>()

        // Example: rect left 3 gives expandedLeft 0, so only three columns are sampled on that
        // side instead of five.
        val expandedLeft = (rect.left - 5).coerceAtLeast(0)
        val expandedTop = (rect.top - 5).coerceAtLeast(0)
        // Right and bottom clamp to width and height, not width-1, because they serve as exclusive
        // ends of the `until` ranges below.
        val expandedRight = (rect.right + 5).coerceAtMost(bitmap.width)
        val expandedBottom = (rect.bottom + 5).coerceAtMost(bitmap.height)

        // Sample top border
        for (x in expandedLeft until expandedRight) {
            // The band rows run from expandedTop up to rect.top, so a rect touching the top edge
            // samples nothing here; corners are counted again by the left and right loops, giving
            // them extra weight.
            for (y in expandedTop until rect.top.coerceAtLeast(0)) {
                if (x in 0 until bitmap.width && y in 0 until bitmap.height) {
                    val color = bitmap.getPixel(x, y)
                    colors[color] = (colors[color] ?: 0) + 1
                }
            }
        }

        // Sample bottom border
        for (x in expandedLeft until expandedRight) {
            for (y in rect.bottom.coerceAtMost(bitmap.height) until expandedBottom) {
                if (x in 0 until bitmap.width && y in 0 until bitmap.height) {
                    val color = bitmap.getPixel(x, y)
                    colors[color] = (colors[color] ?: 0) + 1
                }
            }
        }

        // Sample left border
        for (x in expandedLeft until rect.left.coerceAtLeast(0)) {
            for (y in expandedTop until expandedBottom) {
                if (x in 0 until bitmap.width && y in 0 until bitmap.height) {
                    val color = bitmap.getPixel(x, y)
                    colors[color] = (colors[color] ?: 0) + 1
                }
            }
        }

        // Sample right border
        for (x in rect.right.coerceAtMost(bitmap.width) until expandedRight) {
            for (y in expandedTop until expandedBottom) {
                if (x in 0 until bitmap.width && y in 0 until bitmap.height) {
                    val color = bitmap.getPixel(x, y)
                    colors[color] = (colors[color] ?: 0) + 1
                }
            }
        }

        // Ties between equally frequent colors go to whichever entry the map yields first; an
        // empty map, such as a rect covering the whole bitmap, gives white.
        return colors.maxByOrNull { it.value }?.key ?: Color.WHITE
    }

    /**
     * Remove text region by filling with background color.
     */
    private fun removeTextRegionWithColorFill(bitmap: Bitmap, region: TextRegion): Bitmap {
        // Copying yields a mutable ARGB_8888 bitmap for the Canvas, so the caller's bitmap is
        // never drawn on.
        val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(mutableBitmap)

        // Sampling reads the source bitmap, so the fill color comes from the original pixels
        // rather than the copy being painted.
        val bgColor = sampleBackgroundColor(bitmap, region.rect)
        val paint = Paint().apply {
            color = bgColor
            style = Paint.Style.FILL
        }

        // Only the exact bounding box is filled, without the 5px margin used for sampling.
        canvas.drawRect(RectF(region.rect), paint)
        return mutableBitmap
    }

    /**
     * Remove multiple text regions from the bitmap.
     * Uses OpenCV inpainting if available, otherwise falls back to color filling.
     */
    suspend fun removeTextRegions(bitmap: Bitmap, regions: List<TextRegion>): Bitmap = withContext(Dispatchers.Default) {
        var result = bitmap
        for (region in regions) {
            // Each region is removed from the previous result, so later regions see earlier edits
            // and every step may create a new bitmap.
            result = removeTextRegion(result, region)
        }
        result
    }
}
