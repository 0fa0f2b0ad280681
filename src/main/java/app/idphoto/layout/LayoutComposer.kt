/*
 * Tiles one ID photo eight times onto an 1800 by 1200 pixel light-grey sheet and can save that
 * sheet as a JPEG. compose fits each copy to the photo's aspect ratio, centres a 4 by 2 grid,
 * paints a backing colour into each cell and draws the photo over it. exportToJpeg runs compose,
 * writes the file and turns any exception into a failed Result.
 */
package app.idphoto.layout

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import java.io.File
import java.io.FileOutputStream

class LayoutComposer {
    companion object {
        const val PAPER_WIDTH = 1800
        const val PAPER_HEIGHT = 1200
        const val COLS = 4
        const val ROWS = 2
        const val COPIES = 8
        const val MARGIN = 20
        const val SPACING = 12
        const val PAPER_BG_COLOR = 0xFFF0F0F0.toInt()
    }

    fun compose(
        photo: Bitmap,
        backgroundColor: String? = null
    ): Bitmap {
        // For a 413 by 531 photo the ratio is about 0.778, so the width at height 574 is 446,
        // which is capped to 431. The height then becomes 554, the grid is 1760 by 1120, and it
        // starts at (20, 40).
        val photoAspectRatio = photo.width.toFloat() / photo.height.toFloat()

        val standardPhotoHeight = 574

        val scaledWidth = (standardPhotoHeight * photoAspectRatio).toInt()

        // photoWidth never exceeds scaledWidth, so photoHeight stays at or below 574 and two rows
        // fit in 1200, needing 1160 at most.
        val photoWidth = minOf(scaledWidth, 431)
        val photoHeight = (photoWidth / photoAspectRatio).toInt()

        val totalWidth = COLS * photoWidth + (COLS - 1) * SPACING
        val totalHeight = ROWS * photoHeight + (ROWS - 1) * SPACING

        val startX = (PAPER_WIDTH - totalWidth) / 2
        val startY = (PAPER_HEIGHT - totalHeight) / 2

        val output = Bitmap.createBitmap(PAPER_WIDTH, PAPER_HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        canvas.drawColor(PAPER_BG_COLOR)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val bgColorInt = parseColorSafe(backgroundColor)

        var photoCount = 0
        for (row in 0 until ROWS) {
            for (col in 0 until COLS) {
                // COLS times ROWS equals COPIES, so this break ends only the inner loop and is not
                // reached with the current constants.
                if (photoCount >= COPIES) break

                val x = startX + col * (photoWidth + SPACING)
                val y = startY + row * (photoHeight + SPACING)

                val rect = Rect(x, y, x + photoWidth, y + photoHeight)

                // parseColorSafe yields white for null, blank or unparsable input, so this fill is
                // skipped only for a colour that parses to fully transparent, such as "#00000000".
                if (bgColorInt != Color.TRANSPARENT) {
                    // Saving and restoring around the clip confines drawColor to this cell, and
                    // the next cells start again from an unclipped canvas.
                    canvas.save()
                    canvas.clipRect(rect)
                    canvas.drawColor(bgColorInt)
                    canvas.restore()
                }

                // A null source rect scales the whole photo into the cell, and the filter flag
                // smooths that resampling.
                canvas.drawBitmap(photo, null, rect, paint)
                photoCount++
            }
        }

        return output
    }

    fun exportToJpeg(
        photo: Bitmap,
        outputDir: File,
        backgroundColor: String? = null,
        fileName: String? = null
    ): Result<File> {
        return try {
            val layoutBitmap = compose(photo, backgroundColor)

            if (!outputDir.exists()) {
                outputDir.mkdirs()
            }

            // When no name is given, the file name is stamped with the current epoch milliseconds.
            val finalFileName = fileName ?: "id_photo_layout_${System.currentTimeMillis()}.jpg"
            val file = File(outputDir, finalFileName)

            FileOutputStream(file).use { outputStream ->
                layoutBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    95,
                    outputStream
                )
                outputStream.flush()
            }

            // The composed sheet is released here because only the written file is handed back.
            layoutBitmap.recycle()

            Result.success(file)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun parseColorSafe(color: String?): Int {
        if (color.isNullOrBlank()) return Color.WHITE
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.WHITE
        }
    }
}
