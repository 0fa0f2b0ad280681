package com.zalsavo.kuaitutu.data.service

import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class PdfService {
    companion object {
        private const val TAG = "PdfService"
    }

    /**
     * Generate a pure-image PDF from a batch of image files
     *
     * Each page:
     * 1. A layer for the background image
     *
     * @param imagePaths List of image file paths
     * @param outputName Output PDF file name
     * @return Result containing the final PDF file or error
     */
    private suspend fun generatePdfFromImages(
        imagePaths: List<String>,
        outputName: String,
    ): Result<File> = withContext(Dispatchers.IO) {
        var document: android.graphics.pdf.PdfDocument? = null

        try {
            if (imagePaths.isEmpty()) {
                // An empty list fails before any PdfDocument is created, so there is nothing to
                // close.
                return@withContext Result.failure(Exception("No images to generate PDF"))
            }

            Log.d(TAG, "Generating PDF from ${imagePaths.size} images (no text layer)")

            // 1. Create PdfDocument
            document = PdfDocument()
            var pageNumber = 1
            val totalImages = imagePaths.size

            // 2. Generate one page per image
            for ((index, imagePath) in imagePaths.withIndex()) {
                val pageIndex = index + 1

                // a. Load bitmap
                val bitmap = loadBitmapWithRetry(imagePath, pageIndex, totalImages)
                // One image that fails to load aborts the whole PDF instead of skipping that page.
                if (bitmap == null) {
                    val errorMsg = "第${pageIndex}/${totalImages}页图片加载失败"
                    return@withContext Result.failure(Exception(errorMsg))
                }

                try {
                    // b. Create a page of A4 300 DPI size
                    val pageWidth = 2481
                    val pageHeight = 3507

                    val pageInfo = PdfDocument.PageInfo.Builder(
                        pageWidth,
                        pageHeight,
                        pageNumber,
                    ).create()

                    // c. Start the page
                    val page = document.startPage(pageInfo)
                    val canvas = page.canvas

                    // d. Center-fit the image and preserve aspect ratio
                    val scaleX = pageWidth.toFloat() / bitmap.width.toFloat()
                    val scaleY = pageHeight.toFloat() / bitmap.height.toFloat()
                    // The smaller factor keeps the whole image on the page, e.g. a 1000x2000 image
                    // gets min(2.481, 1.7535) = 1.7535, drawn at 1753x3507 with offsetX 364.
                    val scale = minOf(scaleX, scaleY)

                    val scaledWidth = (bitmap.width * scale).toInt()
                    val scaledHeight = (bitmap.height * scale).toInt()
                    // Float halves keep the centering exact when the leftover width or height is
                    // odd.
                    val offsetX = (pageWidth - scaledWidth) / 2f
                    val offsetY = (pageHeight - scaledHeight) / 2f

                    // e. Create the scaled image
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
                    try {
                        // f. Draw the image onto the Canvas
                        canvas.drawBitmap(scaledBitmap, offsetX, offsetY, null)
                    } finally {
                        // g. Recycle the scaled Bitmap
                        if (scaledBitmap != bitmap) {
                            scaledBitmap.recycle()
                        }
                    }

                    // h. Finish the page
                    document.finishPage(page)

                    // Counts only pages that reached finishPage, so the check after the loop
                    // compares finished pages against inputs.
                    pageNumber++
                } catch (e: Exception) {
                    val errorMsg = "第${pageIndex}/${totalImages}页写入PDF失败: ${e.message}"
                    return@withContext Result.failure(Exception(errorMsg, e))
                } finally {
                    // i. Recycle the source Bitmap
                    bitmap.recycle()
                }
            }

            // 3. Verify page consistency
            val generatedPages = pageNumber - 1
            // Any page failure already returns early, so this check only trips if the counter and
            // the loop ever drift apart.
            if (generatedPages != totalImages) {
                val errorMsg = "PDF页数不一致: 输入${totalImages}页，输出${generatedPages}页"
                return@withContext Result.failure(Exception(errorMsg))
            }

            // 4. Save to file
            val outputFile = createPdfFile(outputName)
            FileOutputStream(outputFile).use { fos ->
                document.writeTo(fos)
            }
            document.close()
            // Nulling after close keeps the finally block from closing the document a second time;
            // every early return leaves it non-null so finally still closes it.
            document = null

            val fileSize = outputFile.length()
            Log.d(TAG, "PDF generated successfully: ${outputFile.absolutePath}, size: ${fileSize}")

            Result.success(outputFile)
        } catch (e: Exception) {
            Log.e(TAG, "PDF generation error", e)
            Result.failure(e)
        } finally {
            // 5. Close the document
            document?.let {
                try {
                    it.close()
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to close PdfDocument: ${e.message}")
                }
            }
        }
    }

}
