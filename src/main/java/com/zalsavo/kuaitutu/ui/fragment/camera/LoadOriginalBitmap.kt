package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope

/** Decodes the captured image file into a bitmap; yields null if it can't be decoded. */
class LoadOriginalBitmap(
    private val imagePath: String
) : suspend (CoroutineScope) -> Bitmap? {

    /**
     * The scope is unused; this blocks on file I/O, so the caller should run it off the main
     * thread.
     */
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        return BitmapFactory.decodeFile(imagePath)
    }
}
