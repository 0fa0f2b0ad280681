/*
 * Builds the result for a two-sided card taken from the gallery. On the IO dispatcher it decodes
 * both files and has the fragment compose them. It then writes the merged image as a JPEG into the
 * app's external files directory. Back on the caller's context, success hands the paths to the
 * fragment's save-and-navigate step, while failure hides loading and shows a toast.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.Toast
import com.zalsavo.kuaitutu.util.FloatingToast
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TwoSideGalleryImagesJob(
    private val frontPath: String,
    private val backPath: String,
    private val fragment: IdCardScanFragment,
    private val filePrefix: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The Result carries either outcome out of withContext, so the fragment's UI calls run
        // after the IO block returns.
        val result: Result<List<String>> = withContext(Dispatchers.IO) {
            try {
                // Both originals are kept; the merged image is appended only when both sides decode
                val paths = mutableListOf(frontPath, backPath)
                val frontBitmap = BitmapFactory.decodeFile(frontPath)
                val backBitmap = BitmapFactory.decodeFile(backPath)
                // If either decode returns null, no merged file is written and the list stays
                // [front, back].
                if (frontBitmap != null && backBitmap != null) {
                    val merged = fragment.composeCardImages(frontBitmap, backBitmap)
                    // The name becomes yyyyMMdd_HHmmss_<prefix>_merged.jpg, so merges within the
                    // same second with the same prefix share one file.
                    val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                    val outputFile = File(
                        fragment.requireContext().getExternalFilesDir(null),
                        "${sdf.format(Date())}_${filePrefix}_merged.jpg"
                    )
                    // use closes the stream even if compress throws.
                    FileOutputStream(outputFile).use { out -> merged.compress(Bitmap.CompressFormat.JPEG, 90, out) }
                    paths.add(outputFile.absolutePath)
                    if (!merged.isRecycled) merged.recycle()
                    if (!frontBitmap.isRecycled) frontBitmap.recycle()
                    if (!backBitmap.isRecycled) backBitmap.recycle()
                }
                Result.success(paths)
            } catch (e: Exception) {
                // Any exception, including a failed write, becomes a failure Result instead of
                // propagating.
                Result.failure(e)
            }
        }
        result.onSuccess { finalPaths ->
            fragment.saveAndNavigate(finalPaths)
        }.onFailure { e ->
            fragment.hideLoading()
            // The toast shows the exception message after a fixed merge-failed prefix.
            FloatingToast.makeText(
                fragment.requireContext(),
                "合成失败: ${e.message}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
