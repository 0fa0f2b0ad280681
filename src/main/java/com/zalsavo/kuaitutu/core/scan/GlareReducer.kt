package com.zalsavo.kuaitutu.core.scan

import android.graphics.Bitmap
import android.util.Log
import com.zalsavo.kuaitutu.core.beauty.OpenCVInitializer
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

object GlareReducer {
    private const val TAG = "GlareReducer"

    /**
     * Reduce glare and improve contrast using CLAHE (Contrast Limited Adaptive Histogram Equalization).
     *
     * @param bitmap Input bitmap
     * @param clipLimit Contrast limiting threshold (higher = more contrast)
     * @param tileSize Grid size for local histogram computation
     * @return Enhanced bitmap
     */
    fun enhance(bitmap: Bitmap, clipLimit: Double = 2.0, tileSize: Int = 8): Bitmap {
        // When OpenCV is unavailable, and also on failure, the input bitmap itself is returned, so
        // callers cannot count on getting a new bitmap.
        if (!OpenCVInitializer.ensureLoaded()) {
            Log.w(TAG, "OpenCV not available, returning original bitmap")
            return bitmap
        }
        
        val src = Mat()
        var result = Mat()
        
        return try {
            Utils.bitmapToMat(bitmap, src)
            
            // Convert to LAB color space for CLAHE
            val lab = Mat()
            // bitmapToMat gives 4-channel RGBA, but the Lab conversion needs 3 channels, so alpha
            // is dropped here and the result comes back fully opaque.
            Imgproc.cvtColor(src, lab, Imgproc.COLOR_RGBA2BGR)
            Imgproc.cvtColor(lab, result, Imgproc.COLOR_BGR2Lab)
            
            // Apply CLAHE to the luminance channel (L)
            val channels = mutableListOf<Mat>()
            Core.split(result, channels)
            
            val clahe = Imgproc.createCLAHE(clipLimit, Size(tileSize.toDouble(), tileSize.toDouble()))
            // Only the L channel is equalized, so the colour channels a and b stay unchanged. The
            // result overwrites channel 0 in place.
            clahe.apply(channels[0], channels[0])
            
            Core.merge(channels, result)
            
            // Convert back to RGBA
            Imgproc.cvtColor(result, lab, Imgproc.COLOR_Lab2BGR)
            Imgproc.cvtColor(lab, src, Imgproc.COLOR_BGR2RGBA)
            
            // On success the output is always a new ARGB_8888 bitmap of the input's size, and the
            // input bitmap is left unmodified.
            val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(src, output)
            
            // Clean up
            lab.release()
            channels.forEach { it.release() }
            
            output
        } catch (e: Exception) {
            Log.e(TAG, "Glare reduction failed, returning original", e)
            bitmap
        } finally {
            src.release()
            result.release()
        }
    }
}
