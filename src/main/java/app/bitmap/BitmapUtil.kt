/*
 * Turns image files into bitmaps and bitmaps into size-bounded JPEG files, keeping no state
 * between calls. Decoding reads the bounds first to pick a sample size. Picked content is copied
 * to a cache path so it can be read by path. Size targeting encodes in memory and writes the file
 * only after a fitting encode is found.
 */
package app.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File

/** Bitmap file helpers: sampled decoding, copying a picked image into the cache, and JPEG size targeting. */
object BitmapUtil {

    /** Decodes a file, sampled down by powers of two until it fits dstWidth x dstHeight (0 = no limit). */
    fun loadFromFile(path: String, dstWidth: Int = 0, dstHeight: Int = 0): Bitmap? {
        if (!File(path).exists()) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // Example: 4000x3000 with a 1000x750 target doubles to 4, since 4000/4 and 3000/4 still
        // reach it, and decodes at 1000x750. Both limits must be positive for any sampling, and
        // unreadable bounds are not positive, so the sample stays 1.
        var sample = 1
        if (dstWidth > 0 && dstHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= dstWidth && bounds.outHeight / (sample * 2) >= dstHeight) sample *= 2
        }
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    /** Copies the content at [uri] to a file in the cache directory; null when it cannot be read. */
    fun copyUriToCache(context: Context, uri: Uri): String? = runCatching {
        val out = File(context.cacheDir, "pick_${System.currentTimeMillis()}_${uri.hashCode()}.jpg")
        // A null stream from the resolver returns null from the whole function, and any exception
        // becomes null through runCatching.
        context.contentResolver.openInputStream(uri)?.use { input -> out.outputStream().use { input.copyTo(it) } } ?: return null
        out.takeIf { it.length() > 0 }?.absolutePath
    }.getOrNull()

    fun decodeBitmap(bytes: ByteArray): Bitmap =
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IllegalArgumentException("not an image")

    /**
     * Writes [bitmap] as JPEG to [outputFile] with the highest quality whose size falls in [minKb, maxKb]
     * (binary search on quality, then downscaling while even quality 5 is too big). Returns false when no
     * quality and scale reach the range.
     */
    fun compressToKbRange(bitmap: Bitmap, outputFile: File, minKb: Int? = null, maxKb: Int? = null): Boolean {
        val min = (minKb ?: 0) * 1024L
        // Long arithmetic keeps large limits from overflowing; with no maxKb the cap is about 2
        // GB, so every encode fits.
        val max = (maxKb ?: Int.MAX_VALUE / 1024) * 1024L
        var current = bitmap
        repeat(8) {
            var lo = 5; var hi = 100; var best: ByteArray? = null
            while (lo <= hi) {
                val q = (lo + hi) / 2
                val data = jpeg(current, q)
                // Keeps the highest quality that fits, assuming size grows with quality; the range
                // 5..100 takes at most seven encodes per scale.
                if (data.size > max) hi = q - 1 else { best = data; lo = q + 1 }
            }
            val found = best
            if (found != null) {
                // The best fit is the largest encode under max, so if it is below min no quality
                // at this scale lands in range.
                if (found.size < min) return false
                outputFile.parentFile?.mkdirs()
                outputFile.writeBytes(found)
                return true
            }
            if (current.width < 32 || current.height < 32) return false
            // Each round keeps 75% of each side, about 56% of the pixels.
            current = Bitmap.createScaledBitmap(current, current.width * 3 / 4, current.height * 3 / 4, true)
        }
        return false
    }

    private fun jpeg(bitmap: Bitmap, quality: Int): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
}
