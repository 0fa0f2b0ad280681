/*
 * Compresses a bitmap as JPEG at quality 95 into the given file, replacing any existing contents.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileOutputStream

class SaveBitmapToFileContinuation(
    private val outputFile: File,
    private val finalBitmap: Bitmap,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // use closes the stream even if compress throws.
        FileOutputStream(outputFile).use { out ->
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
            out.flush()
        }
    }
}
